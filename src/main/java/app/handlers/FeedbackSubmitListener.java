/*
 * Submit button of the feedback dialog: it copies the typed text into Main_Activity.messageText,
 * starts a SendMessageTask, shows the feedback_sent toast and cancels the dialog.
 */
package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

public final class FeedbackSubmitListener implements DialogInterface.OnClickListener {
    private final Main_Activity activity;

    public FeedbackSubmitListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.playClickSound();
        String message = activity.messageInput.getText().toString();
        // Empty input keeps the previous messageText. The task is still started and the toast
        // shown either way, without waiting for the send to finish.
        if (activity.messageInput.getText().toString().length() > 0) {
            activity.messageText = message;
        }

        Main_Activity.SendMessageTask.start(activity.new SendMessageTask());
        activity.showToast(activity.getResources().getString(R.string.feedback_sent));
        dialog.cancel();
    }
}
