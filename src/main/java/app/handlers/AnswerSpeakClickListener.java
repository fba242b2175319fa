/*
 * Reads the main screen's answer text aloud when tapped. The target is cast to Main_Activity only
 * for kind 1, and other kinds ignore the click.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** Kind 1 (the answer text): reads it aloud (Main_Activity.speak keeps it for the replay button). */
public final class AnswerSpeakClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public AnswerSpeakClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                Main_Activity activity = (Main_Activity) target;
                // The text is read at click time, so whatever answer is currently shown is the one
                // spoken.
                activity.speak(activity.myAnswerText.getText().toString());
                break;
            }
        }
    }
}
