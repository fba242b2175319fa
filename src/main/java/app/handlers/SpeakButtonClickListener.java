/*
 * Click handler that plays the click sound and switches to activity.languagePtBr. It is attached
 * to both langPtBrText and dialogMainPtBrButton.
 */
package app.handlers;

import android.view.View;

import androidx.annotation.NonNull;

import tat.example.ildar.seer.Main_Activity;

public final class SpeakButtonClickListener implements View.OnClickListener {

    @NonNull
    public final Main_Activity activity;

    public SpeakButtonClickListener(@NonNull Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.playClickSound();
        activity.changeLanguage(activity.languagePtBr);
    }
}
