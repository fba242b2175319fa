/*
 * Dialog button listener for Main_Activity that plays the click sound and then cancels the dialog,
 * whichever button was pressed.
 */
package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    private final Main_Activity activity;

    public DismissDialogListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.playClickSound();
        dialog.cancel();
    }
}
