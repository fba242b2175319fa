/*
 * Looks up the map fragment of Group_HashTag_Map_Activity and hands it to a UiTaskRunnable with
 * code 2 on the UI thread. This happens only while the activity isn't finishing and its map field
 * is still null. If no fragment is found, nothing changes.
 */
package app.callbacks2;

import com.google.android.gms.maps.SupportMapFragment;

import app.util.UiTaskRunnable;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_HashTag_Map_Activity;

public final class MapFragmentLookup implements Runnable {

    public final Group_HashTag_Map_Activity activity;

    public MapFragmentLookup(final Group_HashTag_Map_Activity target) {
        activity = target;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing())
            if (activity.map == null) {
                final SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager()
                        .findFragmentById(R.id.hashtagmap);
                if (fragment != null)
                    activity.runOnUiThread(new UiTaskRunnable(activity, 2, fragment));
            }
    }
}
