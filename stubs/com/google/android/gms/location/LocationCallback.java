// Stand-in for Play services location's LocationCallback: receives the fixes that a FusedLocationProviderClient requested.
package com.google.android.gms.location;

public abstract class LocationCallback {
    /** Called with each batch of fixes; the base class keeps nothing, subclasses act on them. */
    public void onLocationResult(LocationResult result) {
    }
}
