// Stand-in for Play services location's LocationRequest: priority, interval and fastest interval of the fixes asked of a FusedLocationProviderClient.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // Balanced power accuracy, one fix an hour, as the real deprecated constructor gives.
    private int priority = 102;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private boolean explicitFastestInterval;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** The fastest interval follows at a sixth of the interval until it is set explicitly. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        if (!explicitFastestInterval) fastestInterval = (long) (millis / 6.0);
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        explicitFastestInterval = true;
        fastestInterval = millis;
        return this;
    }

    int getPriority() {
        return priority;
    }

    long getInterval() {
        return interval;
    }
}
