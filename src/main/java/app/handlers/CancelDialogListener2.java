/*
 * Dialog button listener that hides the keyboard and cancels the clicked dialog, for whichever of
 * two activity types kind selects.
 */
package app.handlers;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class CancelDialogListener2 implements DialogInterface.OnClickListener {

    /**
     * Set once at construction. 0 selects the Main_Activity branch and any other value selects the
     * group comments branch.
     */
    public final int kind;
    public final FragmentActivity target;

    /**
     * @param target Main_Activity (kind 0) or Group_Comments_List_Activity (other kinds).
     * @param kind   selects the activity type of the target; both kinds cancel the dialog.
     */
    public CancelDialogListener2(FragmentActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 casts the target to Main_Activity and any other value casts it to
        // Group_Comments_List_Activity, so a target of the wrong type throws ClassCastException
        // when clicked.
        switch (kind) {
            case 0: {
                Main_Activity activity = (Main_Activity) target;
                activity.hideKeyboard();
                dialog.cancel();
                break;
            }
            default: {
                Group_Comments_List_Activity activity = (Group_Comments_List_Activity) target;
                activity.hideKeyboard();
                dialog.cancel();
                break;
            }
        }
    }
}
