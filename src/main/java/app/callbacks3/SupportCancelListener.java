/*
 * Closes the support dialog. The soft keyboard is hidden first so it does not stay on screen after
 * the dialog goes, then the dialog is cancelled.
 */
package app.callbacks3;

import android.content.DialogInterface;

import tat.example.ildar.seer.menu.Support_Activity;

/** No of the support dialog: closes it without sending. */
public final class SupportCancelListener implements DialogInterface.OnClickListener {
    public final Support_Activity activity;

    public SupportCancelListener(Support_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hideKeyboard();
        dialog.cancel();
    }
}
