package app.callbacks2;

import android.view.View;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

/**
 * Opens the clicked hashtag through openHashTags.
 */
public final class HashTagItemClickListener implements View.OnClickListener {
    public final Group_HashTags_List_Activity.HashTagHolder holder;
    public final Group_HashTags_List_Activity.HashTagItem item;

    public HashTagItemClickListener(Group_HashTags_List_Activity.HashTagHolder holder,
                                    Group_HashTags_List_Activity.HashTagItem item) {
        this.holder=holder;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Group_HashTags_List_Activity.HashTagItem> hashTags=
                Group_HashTags_List_Activity.hashTags;
        Group_HashTags_List_Activity activity=holder.activity;
        activity.dismissKeyboard();
        // In mode 0, the item's own latitude and longitude are passed with flags "0","0".
        if (activity.mode==0) Group_HashTags_List_Activity.openHashTags(activity, item.hashTagId,
                item.latitude,item.longitude,"0","0");
        else {
            final String latitude=item.latitude;
            final String hashTagId=item.hashTagId;
            // In other modes, a latitude of "0" passes the activity's baseLatitude and baseLongitude with
            // flags "1","1". Any other latitude passes the item's values with "0","1".
            if (latitude.equals("0"))
                Group_HashTags_List_Activity.openHashTags(activity, hashTagId,
                        activity.baseLatitude,activity.baseLongitude,"1","1");
            else
                Group_HashTags_List_Activity.openHashTags(holder.activity, hashTagId,
                        item.latitude,item.longitude,"0","1");
        }
    }

}
