package app.handlers;

import androidx.core.app.ActivityCompat;

import tat.example.ildar.seer.Main_Activity;

/**
 * Runnable whose action is picked by kind. Kind 0 is posted by MainActivityInitializer when the
 * location permission is missing: it asks for fine and coarse location once (request code 1).
 */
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
                Main_Activity activity = this.activity;
                // Set before asking, so a second initializer run does not ask again.
                activity.permissionRequested = true;
                if (!activity.isFinishing()) {
                    String[] permissions = new String[]{
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"
                    };
                    ActivityCompat.requestPermissions(activity, permissions, 1);
                }
                break;
            }
        }
    }
}
