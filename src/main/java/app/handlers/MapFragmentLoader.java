/*
 * Runnable that finds the map fragment in Main_Activity's layout and posts a UiRunnable with type
 * 1 and that fragment to the UI thread. It does nothing if the activity is finishing, if the map
 * is already set, or if no fragment has the main_map id.
 */
package app.handlers;

import com.google.android.gms.maps.SupportMapFragment;

import app.ui.UiRunnable;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

// Map loading handler
public final class MapFragmentLoader implements Runnable {
    public final Main_Activity activity;
    
    public MapFragmentLoader(Main_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (activity.map == null) {
                SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_map);
                if (fragment != null) {
                    activity.runOnUiThread(new UiRunnable(activity, 1, fragment));
                }
            }
        }
    }
}
