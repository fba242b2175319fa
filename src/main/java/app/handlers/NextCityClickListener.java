package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the next-city image: it applies
 * the next primary and secondary values and reloads, through ActivityRefreshRunnable.
 */
public final class NextCityClickListener implements View.OnClickListener {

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
                Main_Activity activity = this.activity;
                activity.playClickSound();
                activity.runOnUiThread(new ActivityRefreshRunnable(activity));
                break;
            }
        }
    }
}
