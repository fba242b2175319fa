/*
 * Handles a click for one of two group screens, chosen by the action code given at construction.
 * Action 0 treats the target as a Group_Change_Activity and asks, in a non-cancelable dialog,
 * whether to delete the group. The dialog's confirm button goes to DeleteGroupClickListener. Any
 * other action treats the target as a Group_Create_Activity and opens Terms_Of_Use_Activity.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Change_Activity;
import tat.example.ildar.seer.groups.Group_Create_Activity;
import tat.example.ildar.seer.menu.Terms_Of_Use_Activity;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final AppCompatActivity target;

    public ActionClickListener(final AppCompatActivity target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0:
                // The cast throws ClassCastException if the target isn't a Group_Change_Activity,
                // so the caller must pair action 0 with that activity.
                Group_Change_Activity changeActivity = (Group_Change_Activity) target;
                try {
                    if (!changeActivity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(changeActivity);
                        builder.setTitle(changeActivity.getResources().getString(R.string.groups_list_delete_title));
                        builder.setMessage(changeActivity.getResources().getString(R.string.groups_list_delete_subtitle)).setPositiveButton(R.string.delete, new DeleteGroupClickListener(changeActivity))
                                .setNegativeButton(R.string.cancel, new DialogButtonHandler(0));
                        // The activity is checked again just before the dialog is shown. Showing
                        // on a dead window raises BadTokenException, which the catch below drops,
                        // so the click then does nothing.
                        if (!changeActivity.isFinishing()) {
                            AlertDialog alert = builder.create();
                            alert.setCancelable(false);
                            alert.show();
                        }
                    }
                } catch (final WindowManager.BadTokenException ignored) {
                }
                break;
            default:
                // Any action other than 0 lands here, so the target must be a
                // Group_Create_Activity.
                Group_Create_Activity createActivity = (Group_Create_Activity) target;
                createActivity.startActivity(new Intent(createActivity, Terms_Of_Use_Activity.class));
                break;
        }
    }
}
