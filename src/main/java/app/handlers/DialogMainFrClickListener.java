/*
 * On a tap, plays the click sound and switches the app language to the activity's languageFr
 * value. Any kind but 0 ignores the tap.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** Kind 0 (the fr dialog button): switches to languageFr. */
public final class DialogMainFrClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public DialogMainFrClickListener(int kind, Main_Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.playClickSound();
                // The language value is read from the activity at click time, not stored in this
                // listener.
                activity.changeLanguage(activity.languageFr);
                break;
            }
        }
    }
}
