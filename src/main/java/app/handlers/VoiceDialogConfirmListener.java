/*
 * Confirm handler for the voice dialog. If the activity is not finishing, it plays the click
 * sound, stores "voiceboolean" as true and runs VoiceEngineStoreRunnable on a new thread, so the
 * click returns at once. If the activity is finishing, nothing happens.
 */
package app.handlers;

import android.content.DialogInterface;

import androidx.annotation.NonNull;


import tat.example.ildar.seer.Main_Activity;

public final class VoiceDialogConfirmListener implements DialogInterface.OnClickListener {

    @NonNull
    public final Main_Activity activity;

    public VoiceDialogConfirmListener(@NonNull Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!activity.isFinishing()) {
            activity.playClickSound();
            activity.saveBoolean("voiceboolean", true);
            Thread thread = new Thread(new VoiceEngineStoreRunnable(1, activity));
            thread.start();
        }
    }
}
