/*
 * Handles the accept button of the terms dialog on the groups list. With the box ticked, it
 * dismisses the dialog, calls proceed and stores termsofuse = 1 in the activity's preferences.
 * With the box unticked, it posts a MessageAction with code 3 and the accept-terms text to the UI
 * thread and leaves the dialog open.
 */
package app.callbacks2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import messages.MessageAction;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Groups_List_Activity;

public final class TermsCheckClickListener implements View.OnClickListener {

    public final Groups_List_Activity activity;
    public final AlertDialog dialog;
    public final CheckBox checkBox;

    public TermsCheckClickListener(final Groups_List_Activity activity, final CheckBox checkBox,
            final AlertDialog dialog) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        if (checkBox.isChecked()) {
            dialog.dismiss();
            activity.proceed();
            final SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putInt("termsofuse", 1);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, after proceed has already run.
            editor.apply();
        } else {
            final String message = activity.getResources()
                    .getString(R.string.accept_terms_islam);
            activity.runOnUiThread(new MessageAction(activity, 3, message));
        }
    }
}
