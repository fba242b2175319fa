package app.handlers;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;

import tat.example.ildar.seer.Main_Activity;

/**
 * Camera-idle listener of the main screen's map: once the camera stops, the zoom it was left at is
 * stored under "zoomlevel", which MainActivityInitializer reads on the next start.
 */
public final class MainActivityHolder implements GoogleMap.OnCameraIdleListener {

    @NonNull
    public final Main_Activity activity;

    public MainActivityHolder(@NonNull Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraIdle() {
        // Example: a camera at zoom 14.7 stores 14.
        activity.zoomLevel = (int) activity.map.getCameraPosition().zoom;
        activity.saveInt(activity.zoomLevel, "zoomlevel");
    }
}
