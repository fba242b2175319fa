package app.util;

import com.google.android.gms.maps.SupportMapFragment;

import app.callbacks2.HashTagMapReadyCallback;
import tat.example.ildar.seer.groups.Group_HashTag_Map_Activity;

/**
 * Runnable whose action is picked by kind; it runs on the UI thread. activity must match kind, or
 * the cast throws ClassCastException.
 */
public final class UiTaskRunnable implements Runnable {

    public final Object activity;
    public final int kind;
    public final SupportMapFragment fragment;

    /**
     * @param activity Group_HashTag_Map_Activity for 2.
     * @param kind     2 = ask the hashtag map's fragment for its map (MapFragmentLookup).
     * @param fragment the map fragment.
     */
    public UiTaskRunnable(Object activity, int kind, SupportMapFragment fragment) {
        this.activity = activity;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                fragment.getMapAsync(new HashTagMapReadyCallback((Group_HashTag_Map_Activity) activity));
                break;
            }
        }
    }
}
