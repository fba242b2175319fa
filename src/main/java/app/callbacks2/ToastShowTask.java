/*
 * Shows a long, centered toast on the messages screen and replaces any toast this task showed
 * before.
 */
package app.callbacks2;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class ToastShowTask implements Runnable {
    public final Group_Messages_List_Activity activity;
    public final String message;

    public ToastShowTask(Group_Messages_List_Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            // A finishing activity gets no toast.
            if (!activity.isFinishing()) {
                Toast toast = activity.toast;
                if (toast != null) {
                    // Cancelling the previous toast keeps messages from queueing behind each
                    // other; the new toast is stored in activity.toast for the next call to
                    // cancel.
                    toast.cancel();
                }
                activity.toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                activity.toast.setGravity(Gravity.CENTER, 0, 0);
                activity.toast.show();
            }
        } catch (WindowManager.BadTokenException e) {
            // The activity is no longer attached, so there is nothing to show the toast on
        }
    }
}
