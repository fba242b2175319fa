/*
 * Click listener with two behaviours chosen by kind. For Main_Activity it hides the keyboard and
 * switches to languageTr. For Group_Create_Message_Activity it appends a '#' to the message field.
 * The '#' path also schedules a kind-4 SendProgressOrKeyboardRunnable on the field 250 ms later
 * and leaves the cursor at the end of the text.
 */
package app.handlers;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.Group_Create_Message_Activity;

public final class MessageInputClickListener implements View.OnClickListener {

    public final int kind;
    public final FragmentActivity target;

    /**
     * @param target Main_Activity (kind 0) or Group_Create_Message_Activity (other kinds).
     * @param kind   0 = open a target of Main_Activity, otherwise = append '#' to the text field.
     */
    public MessageInputClickListener(FragmentActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Main_Activity activity = (Main_Activity) target;
                activity.hideKeyboard();
                activity.changeLanguage(activity.languageTr);
                break;
            }
            default: {
                // Append the '#' tag character to the text field
                Group_Create_Message_Activity activity = (Group_Create_Message_Activity) target;
                String currentText = activity.messageEditText.getText().toString();
                // An empty field becomes just '#'. Otherwise '#' is appended to the existing text,
                // so 'hi' becomes 'hi#'.
                if (currentText.length() == 0) {
                    activity.messageEditText.setText("#");
                    activity.messageEditText.postDelayed(new SendProgressOrKeyboardRunnable(4, activity), 250L);
                } else {
                    currentText = activity.messageEditText.getText().toString();
                    // Posting before setText does no harm: the runnable runs 250 ms later on the
                    // UI thread, after this click handler has returned and the new text is in
                    // place.
                    activity.messageEditText.postDelayed(new SendProgressOrKeyboardRunnable(4, activity), 250L);
                    currentText = strings.StringAppender.appendAll(new StringBuilder(), currentText, "#").toString();
                    activity.messageEditText.setText(currentText);
                }
                EditText editText = activity.messageEditText;
                // setText moves the cursor to the start, so the selection is moved to the text
                // length to keep typing after the '#'.
                editText.setSelection(editText.getText().length());
                break;
            }
        }
    }
}
