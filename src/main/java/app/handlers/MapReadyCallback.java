package app.handlers;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import app.callbacks2.CameraUpdates;
import app.mapevents.MapLongClickHandler;
import app.maps.MapHandle;
import app.maps.MapReadyListener;
import tat.example.ildar.seer.Main_Activity;

public final class MapReadyCallback implements MapReadyListener {
    public final Main_Activity activity;

    public MapReadyCallback(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(MapHandle map) {
        // Stored first, because every later step reads the map back through activity.map.
        activity.map = map;
        map.getUiSettings().hideMapToolbar();
        activity.map.getUiSettings().hideCompass();
        activity.map.getUiSettings().hideZoomControls();
        activity.map.disableBuildings();
        activity.map.disableIndoor();
        // The camera starts at a fixed coordinate using zoomLevel, before any saved location is
        // drawn.
        activity.map.moveCamera(CameraUpdates.newLatLngZoom(new LatLng(45.5174230, 71.2094160), activity.zoomLevel));
        activity.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, 2131820549));
        // A saved location gets its area drawn and a marker, which is kept in activity.marker.
        if (activity.hasSavedLocation) {
            LatLng position = new LatLng(activity.savedLatitude, activity.savedLongitude);
            activity.showLocationArea(position, activity.locationRadius, activity.zoomLevel, activity.areaStyle);
            MapHandle currentMap = activity.map;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(position);
            activity.marker = currentMap.addMarker(markerOptions);
        }

        // The my-location layer needs location permission, so it is enabled only when the
        // permission was granted.
        if (activity.locationPermissionGranted) {
            activity.map.setMyLocationEnabled(true);
        }

        activity.map.setOnMapClickListener(new ActivityResultHandler(activity));
        activity.map.setOnMapLongClickListener(new MapLongClickHandler(activity));
        activity.map.setOnMarkerClickListener(new MainActivityRef(activity));
        activity.map.setOnCameraMoveListener(new ActivityHolder(activity));
        activity.map.setOnCameraIdleListener(new MainActivityHolder(activity));
    }
}
