/*
 * Dialog button listener that lets Main_Activity record the UI click and then cancels the dialog,
 * so any cancel listener set on the dialog also fires.
 */
package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;

// Simple dismiss handler
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final Main_Activity activity;
    
    public DialogDismissListener(Main_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onUiClick();
        dialog.cancel();
    }
}
