/*
 * Passes message to Groups_List_Activity.showMessage for kind 3. activity is held as an
 * AppCompatActivity and cast back, so for kind 3 it must be a Groups_List_Activity; other kinds do
 * nothing.
 */
package messages;

import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.groups.Groups_List_Activity;

/** A UI-thread runnable by kind: 3 = a message on the groups list. */
public final class MessageAction implements Runnable {

    public final AppCompatActivity activity;
    public final int kind;
    public final String message;

    public MessageAction(AppCompatActivity activity, int kind, String message) {
        this.activity = activity;
        this.kind = kind;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                ((Groups_List_Activity) activity).showMessage(message);
                break;
            }
        }
    }
}
