/*
 * Offers, for kind 1, to install the speech engine in a yes/no dialog; yes goes to
 * VoiceDialogConfirmListener and no to DialogCancelActivityListener. target must be the
 * Main_Activity.
 */
package app.handlers;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Kind 1 (Google's speech engine missing or without the device's language): offers
 * to install it until VoiceDialogConfirmListener has stored "voiceboolean".
 */
public final class VoiceEngineOfferRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public VoiceEngineOfferRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Main_Activity activity = (Main_Activity) target;
                // The offer is skipped while the activity is finishing, and once "voiceboolean" is
                // stored as true. With no stored value, as on a first run, the default false lets
                // the dialog show.
                if (!activity.isFinishing() && !activity.settings.getBoolean("voiceboolean", false)) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.mainh_voice_title)
                            .setMessage(R.string.mainh_voice_message)
                            .setPositiveButton(R.string.yes, new VoiceDialogConfirmListener(activity))
                            .setNegativeButton(R.string.no, new DialogCancelActivityListener(activity))
                            .show();
                }
                break;
            }
        }
    }
}
