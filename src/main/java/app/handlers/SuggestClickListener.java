/*
 * Opens a dialog where the user types a suggestion, for kind 0. The input field is created fresh
 * on each tap and stored on the activity, so that the send button's FeedbackSubmitListener can
 * read its text.
 */
package app.handlers;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 0 (suggest button): a field for a suggestion, kept in messageInput, which FeedbackSubmitListener sends. */
public final class SuggestClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public SuggestClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.playClickSound();
                EditText input = new EditText(activity);
                // Stored before the dialog shows and replaces the field of any earlier dialog, so
                // the listener reads the field of this one.
                activity.messageInput = input;
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.main_suggest)
                        .setView(input)
                        .setPositiveButton(R.string.main_send, new FeedbackSubmitListener(activity))
                        .setNegativeButton(R.string.cancel, new DialogCancelActivityListener(activity))
                        .show();
                break;
            }
        }
    }
}
