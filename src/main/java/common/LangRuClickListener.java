/*
 * Plays the click sound and switches the app to the language in languageRu for kind 1; any other
 * kind leaves the tap without effect, and the tapped view is never read.
 */
package common;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** Kind 1 (the ru language label): switches to languageRu. */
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
                activity.playClickSound();
                activity.changeLanguage(activity.languageRu);
                break;
            }
        }
    }
}
