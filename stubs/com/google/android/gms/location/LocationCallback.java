// Stand-in for Play services location's LocationCallback: receives the fixes that a FusedLocationProviderClient requested.
package com.google.android.gms.location;

public abstract class LocationCallback {
    /** The base class keeps nothing; subclasses act on the fixes. */
    public void onLocationResult(LocationResult result) {
    }
}
