package events;

import com.google.android.gms.maps.GoogleMap;

/** Map events of the main screen. */
public final class Dispatcher {

    /** The map's camera-idle listener (MainActivityHolder). */
    public interface Listener extends GoogleMap.OnCameraIdleListener {
    }
}
