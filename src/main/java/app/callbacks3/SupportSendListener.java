/*
 * Sends the message typed into the support activity's input when the dialog's yes button is
 * pressed.
 */
package app.callbacks3;

import android.content.DialogInterface;

import tat.example.ildar.seer.menu.Support_Activity;

/** Yes of the support dialog: sends the typed message; an empty one sends nothing. */
public final class SupportSendListener implements DialogInterface.OnClickListener {
    public final Support_Activity activity;

    public SupportSendListener(Support_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The input is trimmed, so text of only spaces counts as empty and nothing is sent.
        String text = activity.messageInput.getText().toString().trim();
        // The keyboard is hidden whether or not anything is sent.
        activity.hideKeyboard();
        if (!text.isEmpty()) {
            activity.sendMessage(text);
        }
    }
}
