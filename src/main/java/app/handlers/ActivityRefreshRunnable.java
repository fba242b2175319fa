/*
 * Runnable that hides the keyboard, copies the activity's pending primary and secondary values
 * into the current ones, then reloads the activity.
 */
package app.handlers;

import tat.example.ildar.seer.Main_Activity;

public final class ActivityRefreshRunnable implements Runnable {

    public final Main_Activity activity;

    /**
     * @param activity The Main_Activity instance.
     */
    public ActivityRefreshRunnable(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideKeyboard();

        // Apply the next values and reload
        activity.currentPrimary = activity.nextPrimary;
        activity.currentSecondary = activity.nextSecondary;
        // The reload runs after both copies, so it sees the new values.
        activity.reload();
    }
}
