package app.callbacks2;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

/**
 * Returns RESULT_OK with "updatemessage" set to the string "true" or "false", then finishes. The
 * receiver must compare strings; it cannot read a boolean extra.
 */
public final class CommentUpdateResultTask implements Runnable {
    public final Group_Comments_List_Activity activity;
    public final boolean updated;

    public CommentUpdateResultTask(Group_Comments_List_Activity activity, boolean updated) {
        this.activity=activity;
        this.updated=updated;
    }

    @Override
    public void run() {
        ArrayList<?> comments= Group_Comments_List_Activity.comments;
        Intent intent=new Intent(activity,Group_Messages_List_Activity.class);
        if (updated) intent.putExtra("updatemessage","true");
        else intent.putExtra("updatemessage","false");
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }

}
