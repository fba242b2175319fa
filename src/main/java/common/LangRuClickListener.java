package common;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Click handler whose action is picked by kind. Kind 1 is set on the ru language label: it plays
 * the click sound, then switches to languageRu.
 */
public final class LangRuClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public LangRuClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                Main_Activity activity = this.activity;
                activity.playClickSound();
                activity.changeLanguage(activity.languageRu);
                break;
            }
        }
    }
}
