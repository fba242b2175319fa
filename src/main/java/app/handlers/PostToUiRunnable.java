package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.ProgressHandler;

/**
 * Kind 0 may run on any thread because it posts its work with runOnUiThread. The other kind
 * touches a view directly, so it must run on the main thread.
 */
public final class PostToUiRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * @param kind   0 = run an update on the UI thread of Main_Activity,
     *               otherwise = hide the progress bar.
     * @param target Main_Activity or ProgressHandler.
     */
    public PostToUiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Main_Activity activity = (Main_Activity) target;
                // The UiUpdateRunnable is built with kind 0 and always bound to this same
                // activity.
                activity.runOnUiThread(new UiUpdateRunnable(activity, 0));
                break;
            }
            default: {
                ((ProgressHandler) target).task.activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
