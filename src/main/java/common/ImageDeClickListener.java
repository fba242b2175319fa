/*
 * Switches the app to the language in languageDe for kind 1, after the click sound; the screen
 * image and the dialog button can share this listener because it never reads which view was
 * tapped.
 */
package common;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** Kind 1 (the de language image and dialog button): switches to languageDe. */
public final class ImageDeClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public ImageDeClickListener(int kind, Main_Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                activity.playClickSound();
                activity.changeLanguage(activity.languageDe);
                break;
            }
        }
    }
}
