/*
 * Click handler that plays the click sound and switches the main screen to activity.languageUr. It
 * is attached to both langUrText and imageUrView.
 */
package app.handlers;

import android.view.View;

import androidx.annotation.NonNull;

import tat.example.ildar.seer.Main_Activity;

public final class ReplayButtonClickListener implements View.OnClickListener {

    @NonNull
    public final Main_Activity activity;

    public ReplayButtonClickListener(@NonNull Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.playClickSound();
        activity.changeLanguage(activity.languageUr);
    }
}
