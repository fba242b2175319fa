/*
 * Two UI steps share this runnable, chosen by kind: 3 reveals the progress bar of the SendTask's
 * activity, and 4 focuses the group message field and asks for the keyboard. target must match the
 * kind: a SendTask for 3, a Group_Create_Message_Activity for 4.
 */
package app.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import tat.example.ildar.seer.SendTask;
import tat.example.ildar.seer.groups.Group_Create_Message_Activity;

/**
 * Kind 3 (BackgroundSendRunnable) shows Main_Activity's sending progress; kind 4
 * (MessageInputClickListener, after the field became "#") focuses the message field and opens the keyboard.
 */
public final class SendProgressOrKeyboardRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public SendProgressOrKeyboardRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                ((SendTask) target).activity.progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                Group_Create_Message_Activity activity = (Group_Create_Message_Activity) target;
                activity.messageEditText.requestFocus();
                InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // requestFocus above comes first so the keyboard serves this field; SHOW_IMPLICIT
                // marks the request as one the user did not explicitly ask for.
                keyboard.showSoftInput(activity.messageEditText, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
        }
    }
}
