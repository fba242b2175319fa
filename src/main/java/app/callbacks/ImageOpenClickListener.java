/*
 * Click listener on a city message's image that opens Open_Image_Activity with the URL of the
 * large image. The URL is built from the message's own server and imageId: server S and imageId 42
 * give S + "images/messages/large/42.jpg". So S must end with a slash for the path to join.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import tat.example.ildar.seer.Open_Image_Activity;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class ImageOpenClickListener implements View.OnClickListener {

    private final City_Messages_List_Activity.MessageListAdapterHolder holder;
    private final City_Messages_List_Activity.MessageEntry message;
    public ImageOpenClickListener(City_Messages_List_Activity.MessageListAdapterHolder holder, City_Messages_List_Activity.MessageEntry message) {
        this.holder = holder;
        this.message = message;
    }
    @Override
    public void onClick(View v) {
        City_Messages_List_Activity activity = holder.activity;
        activity.beforeClick();

        Intent openIntent = new Intent(activity, Open_Image_Activity.class);
        openIntent.putExtra("image_url", message.server + "images/messages/large/" + message.imageId + ".jpg");
        activity.startActivity(openIntent);
    }

}
