package p1;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import tat.example.ildar.seer.SendTask;
import tat.example.ildar.seer.groups.Group_Create_Message_Activity;

/**
 * The app's own runnable whose action is picked by kind; target must match kind, or the cast
 * throws. Kind 3 (BackgroundSendRunnable, before the message goes out) shows the sending progress
 * of Main_Activity. Kind 4 (MessageInputClickListener, 250 ms after the field became "#") focuses
 * the message field and opens the keyboard, so typing goes on after the '#'.
 */
public final class f_2 implements Runnable {

    public final int kind;
    public final Object target;

    public f_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                SendTask task = (SendTask) target;
                task.outer.progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                Group_Create_Message_Activity activity = (Group_Create_Message_Activity) target;
                activity.messageEditText.requestFocus();
                InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(activity.messageEditText, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
        }
    }
}
