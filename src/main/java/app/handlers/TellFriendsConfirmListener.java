/*
 * Confirm button listener. Unless Main_Activity is finishing, it plays the click sound, saves
 * "tellfriends" as true, starts TellFriendsTask with mode 0 on a new thread and cancels the
 * dialog.
 */
package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;

public final class TellFriendsConfirmListener implements DialogInterface.OnClickListener {
    private final Main_Activity activity;

    public TellFriendsConfirmListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!activity.isFinishing()) {
            activity.playClickSound();
            // The flag is saved before the thread starts, so it stays stored whatever the task
            // then does.
            activity.saveBoolean("tellfriends", true);
            (new Thread(new TellFriendsTask(0, activity))).start();
            dialog.cancel();
        }
    }
}
