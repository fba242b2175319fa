/*
 * Forwards each long press on the map, with its latitude and longitude, to the activity's location
 * dialog; the pick button on the sheet opens the same dialog for the selected point.
 */
package app.mapevents;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import tat.example.ildar.seer.Main_Activity;

/** A long press on the map opens the dialog of that point. */
public final class MapLongClickHandler implements GoogleMap.OnMapLongClickListener {
    public final Main_Activity activity;

    public MapLongClickHandler(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        activity.showLocationDialog(point);
    }
}
