/*
 * Asks the user for location access for kind 0, but skips the request when the activity is already
 * finishing; the answer comes back to the activity under request code 1.
 */
package app.handlers;

import androidx.core.app.ActivityCompat;

import tat.example.ildar.seer.Main_Activity;

/** Kind 0 (location permission missing): asks for fine and coarse location, request code 1. */
public final class PermissionRequestRunnable implements Runnable {

    public final int kind;
    public final Main_Activity activity;

    public PermissionRequestRunnable(int kind, Main_Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Set first, so a second initializer run does not ask again.
                activity.permissionRequested = true;
                // No request is made once the activity is finishing, yet the flag above stays true
                // either way.
                if (!activity.isFinishing()) {
                    ActivityCompat.requestPermissions(activity, new String[]{
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
                }
                break;
            }
        }
    }
}
