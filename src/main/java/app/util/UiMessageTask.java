package app.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Runnable whose action is picked by kind; it runs on the UI thread.
 */
public final class UiMessageTask implements Runnable {

    public final int kind;
    public final Activity activity;
    public final String message;

    /**
     * @param kind     1 = a long toast in the middle, shown even while the activity finishes
     *                 (ShowErrorAndFinishTask finishes the map right after posting it).
     * @param activity the screen that shows it.
     * @param message  the text shown.
     */
    public UiMessageTask(int kind, Activity activity, String message) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            }
        }
    }
}
