/*
 * Dialog button handler that plays the activity's click sound and then cancels the dialog, so any
 * cancel listener on the dialog also runs.
 */
package app.handlers;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import tat.example.ildar.seer.Main_Activity;

public final class DialogCancelActivityListener implements DialogInterface.OnClickListener {

    @NonNull
    public final Main_Activity activity;

    public DialogCancelActivityListener(@NonNull Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.playClickSound();
        dialog.cancel();
    }
}
