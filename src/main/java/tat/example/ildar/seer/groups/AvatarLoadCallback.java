package tat.example.ildar.seer.groups;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

import tat.example.ildar.seer.R;

/**
 * Picasso's answer for one member's avatar in the group header (AvatarBindTask): the loaded avatar
 * is described by the member's name; one that fails to load is replaced by the placeholder.
 */
public final class AvatarLoadCallback implements Callback {
    public final Group_Messages_List_Activity activity;
    public final String name;
    public final ImageView imageView;
    public final String avatarName;

    public AvatarLoadCallback(Group_Messages_List_Activity activity, String name, ImageView imageView, String avatarName) {
        this.activity = activity;
        this.name = name;
        this.imageView = imageView;
        this.avatarName = avatarName;
    }

    @Override
    public void onSuccess() {
        imageView.setContentDescription(name);
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        imageView.setImageResource(R.drawable.gmsg_avatar_placeholder);
        imageView.setContentDescription(activity.getString(R.string.gmsg_avatar_missing, name, avatarName));
    }
}
