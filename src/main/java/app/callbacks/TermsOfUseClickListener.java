package app.callbacks;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.menu.Terms_Of_Use_Activity;

/**
 * Closes the terms dialog and opens the full terms screen.
 */
public final class TermsOfUseClickListener implements View.OnClickListener {
    public final City_Messages_List_Activity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public TermsOfUseClickListener(City_Messages_List_Activity city_Messages_List_Activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = city_Messages_List_Activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = City_Messages_List_Activity.messageList;
        City_Messages_List_Activity city_Messages_List_Activity = this.activity;
        this.dialog.dismiss();
        // openedTerms is set before the terms screen starts, so it is already true when control
        // returns.
        city_Messages_List_Activity.openedTerms = true;
        city_Messages_List_Activity.startActivity(new Intent(city_Messages_List_Activity, Terms_Of_Use_Activity.class));
    }
}
