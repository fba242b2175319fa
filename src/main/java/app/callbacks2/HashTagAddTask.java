/*
 * Appends one hashtag row to the shared static hashTags list and refreshes the activity's list
 * view. The first run while activity.loaded is false clears the list, so a new load replaces old
 * rows; later runs only append.
 */
package app.callbacks2;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

public final class HashTagAddTask implements Runnable {
    public final Group_HashTags_List_Activity activity;
    public final String hashTagId, hashTagName, latitude, longitude;

    public HashTagAddTask(Group_HashTags_List_Activity activity, String hashTagId,
                   String hashTagName, String latitude, String longitude) {
        this.activity=activity;
        this.hashTagId=hashTagId;
        this.hashTagName=hashTagName;
        this.latitude=latitude;
        this.longitude=longitude;
    }

    @Override
    public void run() {
        // loaded turns true here, so the clear happens once per load.
        if (!activity.loaded) {
            activity.loaded=true;
            ArrayList<Group_HashTags_List_Activity.HashTagItem> hashTags=Group_HashTags_List_Activity.hashTags;
            hashTags.clear();
            activity.listView.setAdapter(activity.adapter);
        }
        ArrayList<Group_HashTags_List_Activity.HashTagItem> hashTags=Group_HashTags_List_Activity.hashTags;
        hashTags.add(new Group_HashTags_List_Activity.HashTagItem(hashTagId,hashTagName,latitude,longitude));
        // The adapter is set again after each add so the new row appears.
        activity.listView.setAdapter(activity.adapter);
        // In mode 1, a latitude of "0" sets placeMissing. latitude must not be null, or equals throws.
        if (activity.mode==1) {
            if (latitude.equals("0")) {
                activity.placeMissing=true;
            }
        }
    }

}
