/*
 * Takes the text from the activity's dialog input, stores it in messageText and starts a
 * SendMessageTask, then shows a "sent" toast.
 */
package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Confirm of ProfileDialogClickListener kind 0's input dialog: a typed text is sent through SendMessageTask. */
public final class InputConfirmListener implements DialogInterface.OnClickListener {

    public final Main_Activity activity;

    public InputConfirmListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.playClickSound();
        activity.hideKeyboard();
        String text = activity.dialogEditText.getText().toString();
        // Empty input sends nothing and shows no toast. The text is not trimmed, so spaces alone
        // still count as text.
        if (text.length() > 0) {
            // messageText is set before the task starts, so the text is already in place when the
            // task begins.
            activity.messageText = text;
            Main_Activity.SendMessageTask.start(activity.new SendMessageTask());
            activity.showToast(activity.getString(R.string.feedback_sent));
        }
        // The dialog is cancelled whether or not anything was sent.
        dialog.cancel();
    }
}
