/*
 * Binds a sender's avatar and caption into a row. When an avatar name is present, both views are
 * made visible and Picasso loads a circle-cropped image from a URL built from baseUrl and the
 * name. The results go to an AvatarLoadCallback. The caption text is set in every case.
 */
package app.callbacks2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import strings.StringAppender;
import tat.example.ildar.seer.groups.AvatarLoadCallback;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class AvatarBindTask implements Runnable {
    public final Group_Messages_List_Activity activity;
    public final String avatarName;
    public final ImageView imageView;
    public final TextView textView;
    public final String text;

    public AvatarBindTask(Group_Messages_List_Activity activity, String avatarName, ImageView imageView, TextView textView, String text) {
        this.activity = activity;
        this.avatarName = avatarName;
        this.imageView = imageView;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final void run() {
        // An empty name skips loading and leaves the visibility of both views as it was; only the
        // text below is set.
        if (!avatarName.equals("")) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            // Avatars are grouped in folders named after the first three characters
            String folder = avatarName.substring(0, 3);
            Picasso picasso = Picasso.get();
            StringBuilder builder = new StringBuilder();
            StringAppender.appendAll(builder, activity.baseUrl, "images/users/avatars/small/", folder, "/");
            // For the name "abc123" the URL is baseUrl +
            // "images/users/avatars/small/abc/abc123.jpg".
            RequestCreator request = picasso.load(builder.append(avatarName).append(".jpg").toString());
            request.transform(new CropCircleTransformation());
            request.into(imageView, new AvatarLoadCallback(activity, text, imageView, avatarName));
        }
        textView.setText(text);
    }
}
