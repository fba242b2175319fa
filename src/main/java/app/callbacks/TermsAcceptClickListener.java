/*
 * Accept button of the dialog with the terms checkbox on the city messages screen. With the box
 * ticked, it dismisses the dialog, calls onTermsAccepted and stores termsofuse as 1 in
 * preferences. With the box unticked, it shows a message asking the user to accept the rules and
 * leaves the dialog open.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class TermsAcceptClickListener implements View.OnClickListener {
    public final City_Messages_List_Activity activity;
    public final CheckBox checkBox;
    public final androidx.appcompat.app.AlertDialog dialog;

    public TermsAcceptClickListener(City_Messages_List_Activity activity, CheckBox checkBox, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.checkBox.isChecked()) {
            this.dialog.dismiss();
            activity.onTermsAccepted();
            // The acceptance is saved after onTermsAccepted runs, and apply writes it in the
            // background.
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putInt("termsofuse", 1);
            editor.apply();
            return;
        }
        activity.showMessage(activity.getResources().getString(R.string.PleaseAcceptTheRulesToProceed));
    }
}
