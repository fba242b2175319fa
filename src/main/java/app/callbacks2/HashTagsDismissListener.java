/*
 * Dialog button listener that cancels its dialog and does nothing else; unlike
 * HashTagsCancelListener it leaves the keyboard alone.
 */
package app.callbacks2;

import android.content.DialogInterface;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

public final class HashTagsDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<Group_HashTags_List_Activity.HashTagItem> hashTags=
                Group_HashTags_List_Activity.hashTags;
        dialog.cancel();
    }

}
