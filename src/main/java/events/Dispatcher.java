package events;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map events of the main screen.
 */
public final class Dispatcher {

    private Dispatcher() {
    }

    /**
     * Told when the map's camera stops moving (GoogleMap's camera-idle listener); MapReadyCallback
     * registers MainActivityHolder as one.
     */
    public interface Listener extends GoogleMap.OnCameraIdleListener {
    }
}
