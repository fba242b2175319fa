package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Reads languageEs when clicked, not when built, so later changes to that field take effect.
 * Hides the keyboard first.
 */
public final class MainScreenClickListener implements View.OnClickListener {

    public final Main_Activity activity;

    /**
     * @param activity The Main_Activity instance.
     */
    public MainScreenClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard();
        activity.changeLanguage(activity.languageEs);
    }
}
