/*
 * Reads the current question text aloud when it is tapped, taking the text from myQuestionText at
 * the moment of the tap; there is no kind switch, so every tap speaks.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** The question text: reads it aloud (Main_Activity.speak keeps it for the replay button). */
public final class QuestionTextClickListener implements View.OnClickListener {

    public final Main_Activity activity;

    public QuestionTextClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.speak(activity.myQuestionText.getText().toString());
    }
}
