/*
 * Moves the store step onto the UI thread: for kind 1 it casts target to Main_Activity and hands
 * AdSetupRunnable kind 1, which does the opening, to runOnUiThread.
 */
package app.handlers;

import tat.example.ildar.seer.Main_Activity;

/** Kind 1 (VoiceDialogConfirmListener's thread): opens the speech engine's store page on the UI thread. */
public final class VoiceEngineStoreRunnable implements Runnable {

    public final int kind;
    /**
     * Must be a Main_Activity for kind 1.
     */
    public final Object target;

    public VoiceEngineStoreRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Main_Activity activity = (Main_Activity) target;
                activity.runOnUiThread(new AdSetupRunnable(activity, 1));
                break;
            }
        }
    }
}
