/*
 * Confirm button listener. Unless Main_Activity is finishing, it plays the click sound, runs
 * ConfirmedTask with mode 0 on a new thread and cancels the dialog. While the activity is
 * finishing, the click does nothing.
 */
package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;

public final class StartThreadOnConfirmListener implements DialogInterface.OnClickListener {
    private final Main_Activity activity;

    public StartThreadOnConfirmListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!activity.isFinishing()) {
            activity.playClickSound();
            (new Thread(new ConfirmedTask(0, activity))).start();
            dialog.cancel();
        }
    }
}
