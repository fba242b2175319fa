/*
 * Dialog button handler that calls the target activity's beforeClick and then cancels the dialog.
 * Kind 0 casts the target to City_Comments_List_Activity and any other kind casts it to
 * My_Profile_Activity. Both branches do the same steps, and the cast fails if the target is the
 * other type. Cancelling also triggers any cancel listener set on the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.cities.City_Comments_List_Activity;
import tat.example.ildar.seer.profile.My_Profile_Activity;

public final class DialogCancelHandler implements DialogInterface.OnClickListener {
    private final int kind;
    private final AppCompatActivity target;

    public DialogCancelHandler(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                City_Comments_List_Activity activity = (City_Comments_List_Activity)target;
                activity.beforeClick();
                dialog.cancel();
                break;
            }
            default: {
                My_Profile_Activity activity = (My_Profile_Activity)target;
                activity.beforeClick();
                dialog.cancel();
                break;
            }
        }
    }
}
