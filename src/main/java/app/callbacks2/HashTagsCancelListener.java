/*
 * Negative-button listener for the hashtag rename dialog that hides the keyboard and then cancels
 * the dialog, whatever button index it receives.
 */
package app.callbacks2;

import android.content.DialogInterface;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

public final class HashTagsCancelListener implements DialogInterface.OnClickListener {
    public final Group_HashTags_List_Activity activity;

    public HashTagsCancelListener(Group_HashTags_List_Activity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<Group_HashTags_List_Activity.HashTagItem> hashTags=
                Group_HashTags_List_Activity.hashTags;
        // The keyboard is hidden before the cancel, while the rename input may still hold focus.
        activity.dismissKeyboard();
        dialog.cancel();
    }

}
