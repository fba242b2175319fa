/*
 * One dialog click listener serves two dialogs. The mode chooses which activity type the stored
 * FragmentActivity is cast to and which of its methods runs. A host of the wrong type for its mode
 * throws ClassCastException on click.
 */
package app.callbacks;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;
import tat.example.ildar.seer.groups.Group_Open_Content_Activity;

/**
 * Dialog button by mode: 1 = "OK" of the add-hashtag dialog (host Group_HashTags_List_Activity),
 * 2 = "Easy playback" of the content options (host Group_Open_Content_Activity).
 */
public final class GroupDialogClickListener implements DialogInterface.OnClickListener {

    public final FragmentActivity host;
    public final int mode;

    public GroupDialogClickListener(FragmentActivity host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An unknown mode ignores the click.
        switch (mode) {
            case 1: {
                ((Group_HashTags_List_Activity) host).addHashTag();
                // Only mode 1 cancels its dialog here, and it does so after the hashtag is added;
                // mode 2 does not close its dialog itself.
                dialog.cancel();
                break;
            }
            case 2: {
                ((Group_Open_Content_Activity) host).easyPlayback();
                break;
            }
        }
    }
}
