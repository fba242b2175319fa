/*
 * Receives Picasso's result for one avatar loaded into an ImageView. On success the view gets the
 * member's name as its content description. On error the platform's ic_menu_myplaces drawable
 * replaces the image. Picasso calls both methods on the main thread, so the view is touched
 * directly.
 */
package tat.example.ildar.seer.groups;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

/**
 * Picasso's answer for one member's avatar in the group header (AvatarBindTask): a loaded avatar is
 * described by the member's name; one that fails shows the placeholder.
 */
public final class AvatarLoadCallback implements Callback {
    public final String name;
    public final ImageView imageView;

    public AvatarLoadCallback(Group_Messages_List_Activity activity, String name, ImageView imageView, String avatarName) {
        this.name = name;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        imageView.setContentDescription(name);
    }

    @Override
    public void onError(Exception e) {
        imageView.setImageResource(android.R.drawable.ic_menu_myplaces);
    }
}
