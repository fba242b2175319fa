package app.handlers;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the suggest button: it shows a
 * text field for a suggestion, kept in messageInput, which FeedbackSubmitListener sends.
 */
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
                Main_Activity activity = this.activity;
                activity.playClickSound();
                // The field is replaced each time, so messageInput is always the shown dialog's.
                EditText input = new EditText(activity);
                input.setHint(R.string.mainh_suggest_hint);
                activity.messageInput = input;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.mainh_suggest_title);
                builder.setView(input);
                builder.setPositiveButton(R.string.mainh_send, new FeedbackSubmitListener(activity));
                builder.setNegativeButton(R.string.cancel, new DialogCancelActivityListener(activity));
                builder.create().show();
                break;
            }
        }
    }
}
