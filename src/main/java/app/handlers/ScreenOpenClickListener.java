package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Reads languageFr when clicked, not when built. Hides the keyboard before navigating.
 */
public final class ScreenOpenClickListener implements View.OnClickListener {

    public final Main_Activity activity;

    /**
     * @param activity The Main_Activity instance.
     */
    public ScreenOpenClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard();
        activity.changeLanguage(activity.languageFr);
    }
}
