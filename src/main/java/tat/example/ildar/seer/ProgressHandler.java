/*
 * Carries the outcome of a message send to the main thread and updates the Main_Activity of its
 * SendTask. handleMessage expects what to be SENT with a JSONObject answer in obj, and treats any
 * other what as a failure that only shows a toast.
 */
package tat.example.ildar.seer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

import app.handlers.PostToUiRunnable;

/** Takes the answer of a send (Main_Activity.sendMessage) to the UI thread. */
public final class ProgressHandler extends Handler {
    public static final int SENT = 1;
    public static final int FAILED = 2;

    public final SendTask task;

    public ProgressHandler(SendTask task) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.task = task;
    }

    @Override
    public void handleMessage(Message message) {
        Main_Activity activity = task.activity;
        // Hides the progress bar.
        new PostToUiRunnable(1, this).run();
        if (message.what == SENT) {
            JSONObject answer = (JSONObject) message.obj;
            task.sender.dialog.dismiss();
            // optString and optInt give "" and 0 for absent keys, so a partial answer still
            // updates the screen without throwing.
            activity.myQuestionId = answer.optString("id");
            activity.myQuestionText.setText(answer.optString("text"));
            activity.myQuestionSettingText.setText(activity.getString(R.string.main_question_receivers, answer.optInt("receivers")));
            activity.showToast(activity.getString(R.string.main_message_sent, answer.optInt("receivers")));
        } else {
            activity.showToast(activity.getString(R.string.main_send_failed));
        }
    }
}
