package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.ProgressHandler;

/**
 * Runnable whose action is picked by kind. target must be a Main_Activity for kind 0 and a
 * ProgressHandler otherwise.
 */
public final class HideViewRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * @param kind   0 = turn the map's traffic layer on or off as Main_Activity's setting says,
     *               otherwise = hide the progress bar.
     * @param target Main_Activity or ProgressHandler.
     */
    public HideViewRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Main_Activity activity = (Main_Activity) target;
                activity.map.setTrafficEnabled(activity.trafficInfoEnabled);
                break;
            }
            default: {
                ((ProgressHandler) target).task.activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
