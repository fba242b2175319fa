/*
 * Clears the city messages screen's dialogShown flag whenever the dialog is cancelled, including
 * the cancel() calls made by button listeners.
 */
package app.callbacks;

import android.content.DialogInterface;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final City_Messages_List_Activity activity;

    public DialogCancelListener(City_Messages_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.dialogShown = false;
    }
}
