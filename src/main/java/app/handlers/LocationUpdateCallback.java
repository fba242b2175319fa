/*
 * Stores the last entry of each delivered batch in the activity's lastLocation, then calls
 * onLocationUpdated, so the field is always set before the activity is told.
 */
package app.handlers;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

import tat.example.ildar.seer.Main_Activity;

/**
 * Receives location fixes and hands the newest one to the activity.
 */
public final class LocationUpdateCallback extends LocationCallback {

    public final Main_Activity activity;

    public LocationUpdateCallback(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        super.onLocationResult(result);

        final List<Location> locations = result.getLocations();

        // The list runs from oldest to newest, so the last entry is the newest. An empty batch
        // stores null, and onLocationUpdated then runs with lastLocation null.
        final Location lastLocation = locations.isEmpty()
                ? null : locations.get(locations.size() - 1);

        activity.lastLocation = lastLocation;
        activity.onLocationUpdated();
    }
}
