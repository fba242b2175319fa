/*
 * Dialog button listener for two screens, chosen by an int type fixed at construction. Type 0
 * plays Main_Activity's click sound and cancels the dialog; any other type opens
 * My_Profile_Activity from Groups_List_Activity. A target of the wrong class throws
 * ClassCastException.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.Groups_List_Activity;
import tat.example.ildar.seer.profile.My_Profile_Activity;

public final class SwitchDialogClickListener implements DialogInterface.OnClickListener {
    private final FragmentActivity target;
    private final int type;

    public SwitchDialogClickListener(FragmentActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                Main_Activity mainActivity = (Main_Activity) this.target;
                mainActivity.playClickSound();
                dialog.cancel();
                break;
            default:
                Groups_List_Activity groupsActivity = (Groups_List_Activity) this.target;
                groupsActivity.playClickSound();
                // profileOpened is set before the profile screen starts, and this branch does not
                // cancel the dialog.
                groupsActivity.profileOpened = true;
                Intent intent = new Intent(groupsActivity, My_Profile_Activity.class);
                groupsActivity.startActivity(intent);
                break;
        }
    }
}
