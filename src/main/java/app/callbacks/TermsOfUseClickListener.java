/*
 * Button in the same dialog that dismisses the dialog, sets the activity's openedTerms flag and
 * starts Terms_Of_Use_Activity. Because the dialog is dismissed first, it is no longer open while
 * the terms screen is shown.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.menu.Terms_Of_Use_Activity;

public final class TermsOfUseClickListener implements View.OnClickListener {
    public final City_Messages_List_Activity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public TermsOfUseClickListener(City_Messages_List_Activity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        activity.openedTerms = true;
        activity.startActivity(new Intent(activity, Terms_Of_Use_Activity.class));
    }
}
