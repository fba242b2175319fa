/*
 * Sets the mic image fully opaque for kind 0; it touches a view, so it runs on the UI thread, and
 * other kinds do nothing.
 */
package app.handlers;

import tat.example.ildar.seer.Main_Activity;

/** Kind 0 (speech started, through PostToUiRunnable): lights the mic image, which MicDimOrCreateGroupRunnable kind 2 dims again. */
public final class UiUpdateRunnable implements Runnable {

    public final Main_Activity activity;
    public final int kind;

    public UiUpdateRunnable(Main_Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Alpha 1.0 is the fully opaque end of the 0 to 1 range.
                activity.micImage.setAlpha(1.0F);
                break;
            }
        }
    }
}
