/*
 * Dialog button listener that only cancels its own dialog, whatever button index it gets; it
 * serves as the No button of the hashtag delete confirmation.
 */
package app.callbacks2;

import android.content.DialogInterface;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

public final class ConfirmDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<Group_HashTags_List_Activity.HashTagItem> hashTags= Group_HashTags_List_Activity.hashTags;
        dialog.cancel();
    }

}
