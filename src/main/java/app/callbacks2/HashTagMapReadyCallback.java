package app.callbacks2;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import m3.a_2;
import m3.c_2;
import tat.example.ildar.seer.groups.Group_HashTag_Map_Activity;

/**
 * Stores the ready map on the activity and configures it. It then centres the map on the
 * activity's coordinates and can add a marker there.
 */
public final class HashTagMapReadyCallback implements c_2 {
    public final Group_HashTag_Map_Activity activity;

    public HashTagMapReadyCallback(Group_HashTag_Map_Activity activity) {
        this.activity=activity;
    }

    @Override
    public void a(a_2 googleMap) {
        activity.map=googleMap;
        activity.map.g().d();
        activity.map.g().b();
        activity.map.g().c();
        activity.map.i();
        activity.map.j();
        // latitudeText and longitudeText must parse as doubles. Otherwise parseDouble throws, and
        // a null throws NullPointerException.
        double lat=Double.parseDouble(activity.latitudeText);
        double lon=Double.parseDouble(activity.longitudeText);
        // The zoom level is 14.
        activity.map.h(SilentCallback.zoomTo(new LatLng(lat,lon),14.0f));
        if (activity.showMarker) {
            final MarkerOptions options=new MarkerOptions();
            options.i0(new LatLng(lat,lon));
            activity.map.b(options);
        }
        activity.map.r(true);
        activity.map.k(MapStyleOptions.f0(activity,2131820551));
    }

}
