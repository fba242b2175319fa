/*
 * Handles taps on the next-city image: for kind 0 it plays the click sound and hands
 * ActivityRefreshRunnable to runOnUiThread, and any other kind does nothing.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** Kind 0 (next-city image): applies the next values and reloads (ActivityRefreshRunnable). */
public final class NextCityClickListener implements View.OnClickListener {

    /**
     * Selects the action in onClick; only 0 is handled.
     */
    public final int kind;
    public final Main_Activity activity;

    public NextCityClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.playClickSound();
                activity.runOnUiThread(new ActivityRefreshRunnable(activity));
                break;
            }
        }
    }
}
