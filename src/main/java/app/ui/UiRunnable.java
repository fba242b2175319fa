/*
 * Starts loading the map for kind 1: extra is cast to the SupportMapFragment, and getMapAsync is
 * given a MapReadyCallback, which receives the map once it is ready.
 */
package app.ui;

import com.google.android.gms.maps.SupportMapFragment;

import app.handlers.MapReadyCallback;
import tat.example.ildar.seer.Main_Activity;

/** Kind 1 (MapFragmentLoader, extra = the map fragment): asks for the map, which MapReadyCallback sets up. */
public final class UiRunnable implements Runnable {

    public final Main_Activity activity;
    public final int kind;
    /**
     * Carried as Object; kind 1 needs a SupportMapFragment here, or the cast fails.
     */
    public final Object extra;

    public UiRunnable(Main_Activity activity, int kind, Object extra) {
        this.activity = activity;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ((SupportMapFragment) extra).getMapAsync(new MapReadyCallback(activity));
                break;
            }
        }
    }
}
