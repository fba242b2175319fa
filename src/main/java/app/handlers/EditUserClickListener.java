/*
 * Shows the shared yes/no dialog from ComplainClickListener.ask with the edit-profile title and
 * message. Its positive button, labelled as the user's profile, hands off to
 * ProfileDialogListener, and cancel only dismisses the dialog.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 0 (edit-user button): name and photo are changed on the profile screen, which it offers to open. */
public final class EditUserClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public EditUserClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // No selected location is needed here, so the dialog always appears for kind 0.
                activity.playClickSound();
                ComplainClickListener.ask(activity, R.string.main_edit_profile, R.string.mainh_edit_user_message,
                        R.string.main_my_profile, new ProfileDialogListener(activity), R.string.cancel);
                break;
            }
        }
    }
}
