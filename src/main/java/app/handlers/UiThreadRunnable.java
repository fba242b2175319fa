/*
 * Runnable that hands a kind-2 MicDimOrCreateGroupRunnable for the same activity to
 * Main_Activity's UI thread, from whichever thread runs it.
 */
package app.handlers;

import tat.example.ildar.seer.Main_Activity;

public final class UiThreadRunnable implements Runnable {

    public final Main_Activity activity;

    public UiThreadRunnable(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new MicDimOrCreateGroupRunnable(
                2,
                activity
        ));
    }
}
