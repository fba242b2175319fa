/*
 * Sets up the map for one hashtag once it is ready: stores it on the activity, turns off toolbar,
 * compass, zoom buttons, buildings and indoor maps, centers the camera at zoom 14 on the
 * activity's coordinates, adds a marker there when showMarker is set, then turns traffic on and
 * applies a raw style resource.
 */
package app.callbacks2;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_HashTag_Map_Activity;

public final class HashTagMapReadyCallback implements OnMapReadyCallback {
    public final Group_HashTag_Map_Activity activity;

    public HashTagMapReadyCallback(Group_HashTag_Map_Activity activity) {
        this.activity=activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        activity.map=googleMap;
        activity.map.getUiSettings().setMapToolbarEnabled(false);
        activity.map.getUiSettings().setCompassEnabled(false);
        activity.map.getUiSettings().setZoomControlsEnabled(false);
        activity.map.setBuildingsEnabled(false);
        activity.map.setIndoorEnabled(false);
        // Both texts go through Double.parseDouble; null text throws NullPointerException and
        // non-numeric text NumberFormatException, which stops setup before the camera, traffic and
        // style lines run.
        double lat=Double.parseDouble(activity.latitudeText);
        double lon=Double.parseDouble(activity.longitudeText);
        // moveCamera jumps straight to the spot with no animation.
        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lon),14.0f));
        if (activity.showMarker) {
            final MarkerOptions options=new MarkerOptions();
            options.position(new LatLng(lat,lon));
            activity.map.addMarker(options);
        }
        activity.map.setTrafficEnabled(true);
        activity.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity,R.raw.group_map_style));
    }

}
