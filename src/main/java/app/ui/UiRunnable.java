package app.ui;

import com.google.android.gms.maps.SupportMapFragment;

import app.handlers.MapReadyCallback;
import tat.example.ildar.seer.Main_Activity;

/**
 * Runnable whose action is picked by kind. Kind 1 is posted by MapFragmentLoader with the screen's
 * map fragment: it asks the fragment for its map, which MapReadyCallback then sets up.
 */
public final class UiRunnable implements Runnable {

    public final Main_Activity activity;
    public final int kind;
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
                SupportMapFragment fragment = (SupportMapFragment) extra;
                fragment.getMapAsync(new MapReadyCallback(activity));
                break;
            }
        }
    }
}
