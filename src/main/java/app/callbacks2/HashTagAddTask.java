package app.callbacks2;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

/**
 * Appends one hashtag row to the shared static hashTags list.
 */
public final class HashTagAddTask implements Runnable {
    public final Group_HashTags_List_Activity activity;
    public final String hashTagId, hashTagName, offset, extra;

    public HashTagAddTask(Group_HashTags_List_Activity activity, String hashTagId,
                   String hashTagName, String offset, String extra) {
        this.activity=activity;
        this.hashTagId=hashTagId;
        this.hashTagName=hashTagName;
        this.offset=offset;
        this.extra=extra;
    }

    @Override
    public void run() {
        // The first row after loaded is reset empties the list once.
        if (!activity.loaded) {
            activity.loaded=true;
            ArrayList<Group_HashTags_List_Activity.HashTagItem> hashTags=Group_HashTags_List_Activity.hashTags;
            hashTags.clear();
            activity.listView.setAdapter(activity.adapter);
        }
        ArrayList<Group_HashTags_List_Activity.HashTagItem> hashTags=Group_HashTags_List_Activity.hashTags;
        hashTags.add(new Group_HashTags_List_Activity.HashTagItem(hashTagId,hashTagName,offset,extra));
        // The adapter is set again after each add so the list redraws.
        activity.listView.setAdapter(activity.adapter);
        // In mode 1, an offset of "0" sets endReached. offset must not be null, or equals throws.
        if (activity.mode==1) {
            if (offset.equals("0")) {
                activity.endReached=true;
            }
        }
    }

}
