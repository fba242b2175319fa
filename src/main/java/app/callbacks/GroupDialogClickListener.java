package app.callbacks;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;
import tat.example.ildar.seer.groups.Group_Open_Content_Activity;

/**
 * Dialog listener whose action is picked by mode. host must match mode, or the cast throws
 * ClassCastException.
 */
public final class GroupDialogClickListener implements DialogInterface.OnClickListener {

    public final FragmentActivity host;
    public final int mode;

    /**
     * @param host Group_HashTags_List_Activity for 1, Group_Open_Content_Activity for 2.
     * @param mode 1 = "OK" of the add-hashtag dialog (AddHashTagClickListener),
     *             2 = the "Easy playback" entry of the content options (OptionsToggleClickListener).
     */
    public GroupDialogClickListener(FragmentActivity host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 1: {
                ((Group_HashTags_List_Activity) host).addHashTag();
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
