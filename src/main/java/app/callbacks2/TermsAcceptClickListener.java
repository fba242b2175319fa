/*
 * Handles the Accept button of the terms dialog. With the checkbox ticked, it closes the dialog,
 * runs onTermsAccepted and stores termsofuse = 1 in the activity's preferences. Otherwise it shows
 * a toast asking the user to accept first and leaves the dialog open.
 */
package app.callbacks2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class TermsAcceptClickListener implements View.OnClickListener {
    public final Group_Messages_List_Activity activity;
    public final CheckBox checkBox;
    public final AlertDialog dialog;

    public TermsAcceptClickListener(Group_Messages_List_Activity activity, CheckBox checkBox, AlertDialog dialog) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (checkBox.isChecked()) {
            dialog.dismiss();
            activity.onTermsAccepted();
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putInt("termsofuse", 1);
            // apply writes the preference in the background, so the flag is in memory at once but
            // may reach disk later.
            editor.apply();
        } else {
            activity.showToast(activity.getResources().getString(R.string.accept_terms_first));
        }
    }
}
