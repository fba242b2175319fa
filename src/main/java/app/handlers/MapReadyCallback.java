/*
 * Map-ready callback that stores the GoogleMap on Main_Activity and turns off the toolbar,
 * compass, zoom buttons, buildings and indoor maps. It then positions the camera, applies the raw
 * style, redraws any saved location, and installs the long-click, marker-click and camera-idle
 * listeners. Storing the map first lets every later step, and other handlers, reach it through
 * activity.map.
 */
package app.handlers;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import app.mapevents.MapLongClickHandler;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

public final class MapReadyCallback implements OnMapReadyCallback {
    public final Main_Activity activity;

    public MapReadyCallback(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        activity.map = map;
        map.getUiSettings().setMapToolbarEnabled(false);
        activity.map.getUiSettings().setCompassEnabled(false);
        activity.map.getUiSettings().setZoomControlsEnabled(false);
        activity.map.setBuildingsEnabled(false);
        activity.map.setIndoorEnabled(false);
        // The camera starts at these fixed coordinates, using the activity's current zoomLevel.
        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45.5174230, 71.2094160), activity.zoomLevel));
        activity.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.main_map_style));
        // With a saved location, the area is drawn with the saved radius, zoom and style, and a
        // marker is placed there and kept in activity.marker.
        if (activity.hasSavedLocation) {
            LatLng position = new LatLng(activity.savedLatitude, activity.savedLongitude);
            activity.showLocationArea(position, activity.locationRadius, activity.zoomLevel, activity.areaStyle);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(position);
            activity.marker = activity.map.addMarker(markerOptions);
        }

        // setMyLocationEnabled throws SecurityException without location permission, hence the
        // check of locationPermissionGranted.
        if (activity.locationPermissionGranted) {
            activity.map.setMyLocationEnabled(true);
        }

        activity.map.setOnMapLongClickListener(new MapLongClickHandler(activity));
        activity.map.setOnMarkerClickListener(new MainActivityRef(activity));
        activity.map.setOnCameraIdleListener(new MainActivityHolder(activity));
    }
}
