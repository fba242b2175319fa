package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the es dialog button: it
 * plays the click sound, then switches to languageEs.
 */
public final class DialogMainEsClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public DialogMainEsClickListener(int kind, Main_Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Main_Activity activity = this.activity;
                activity.playClickSound();
                activity.changeLanguage(activity.languageEs);
                break;
            }
        }
    }
}
