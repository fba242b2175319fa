package app.callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

/**
 * Accept button of the terms dialog. It proceeds only when the checkbox is ticked.
 */
public final class TermsAcceptClickListener implements View.OnClickListener {
    public final City_Messages_List_Activity activity;
    public final CheckBox checkBox;
    public final androidx.appcompat.app.AlertDialog dialog;

    public TermsAcceptClickListener(City_Messages_List_Activity city_Messages_List_Activity, CheckBox checkBox, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = city_Messages_List_Activity;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = City_Messages_List_Activity.messageList;
        City_Messages_List_Activity city_Messages_List_Activity = this.activity;
        if (this.checkBox.isChecked()) {
            this.dialog.dismiss();
            // The dialog closes and the app proceeds before acceptance is stored, and apply()
            // writes in the background.
            city_Messages_List_Activity.onTermsAccepted();
            SharedPreferences.Editor edit = city_Messages_List_Activity.preferences.edit();
            edit.putInt("termsofuse", 1);
            edit.apply();
            return;
        }
        // When the box is unticked, the dialog stays open and a reminder is shown.
        city_Messages_List_Activity.showMessage(city_Messages_List_Activity.getResources().getString(R.string.PleaseAcceptTheRulesToProceed));
    }
}
