/*
 * On click, dismisses the terms dialog, sets the groups list's openedTerms flag and opens
 * Terms_Of_Use_Activity. The flag is set before startActivity, so it is already true when the list
 * activity is paused.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.groups.Groups_List_Activity;
import tat.example.ildar.seer.menu.Terms_Of_Use_Activity;

public final class TermsDialogAcceptListener implements View.OnClickListener {

    public final Groups_List_Activity activity;
    public final AlertDialog dialog;

    public TermsDialogAcceptListener(final Groups_List_Activity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
        activity.openedTerms = true;
        activity.startActivity(new Intent(activity, Terms_Of_Use_Activity.class));
    }
}
