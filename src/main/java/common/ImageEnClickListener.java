package common;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Click handler whose action is picked by kind. Kind 1 is set on the en language image and on
 * the en dialog button: it plays the click sound, then switches to languageEn.
 */
public final class ImageEnClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public ImageEnClickListener(int kind, Main_Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                Main_Activity activity = this.activity;
                activity.playClickSound();
                activity.changeLanguage(activity.languageEn);
                break;
            }
        }
    }
}
