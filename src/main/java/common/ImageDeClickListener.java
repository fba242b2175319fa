package common;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Click handler whose action is picked by kind. Kind 1 is set on the de language image and on
 * the de dialog button: it plays the click sound, then switches to languageDe.
 */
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
                Main_Activity activity = this.activity;
                activity.playClickSound();
                activity.changeLanguage(activity.languageDe);
                break;
            }
        }
    }
}
