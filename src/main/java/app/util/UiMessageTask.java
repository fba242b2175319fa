/*
 * Shows message in a long toast for kind 1 and does nothing for other kinds.
 */
package app.util;

import android.app.Activity;
import android.widget.Toast;

/** UI-thread runnable by kind: 1 = a long toast, shown even while the activity finishes. */
public final class UiMessageTask implements Runnable {

    public final int kind;
    public final Activity activity;
    public final String message;

    public UiMessageTask(int kind, Activity activity, String message) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // Built on the application context rather than the activity itself, which is why a
                // finishing activity still gets its toast.
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
