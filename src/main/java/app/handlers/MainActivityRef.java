package app.handlers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import tat.example.ildar.seer.Main_Activity;

/**
 * Marker-click listener of the main screen's map: a post's marker shows that post in the bottom sheet,
 * as the next arrow shows the next one; other markers keep the map's own behaviour.
 */
public final class MainActivityRef implements GoogleMap.OnMarkerClickListener {
    private final Main_Activity activity;

    public MainActivityRef(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = activity.posts.indexOf(marker.getTag());
        if (index >= 0) {
            activity.showPost(index, activity.posts.get(index).optString("text"), Main_Activity.formatPosition(marker.getPosition()));
        }
        return index >= 0;
    }
}
