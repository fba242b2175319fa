// Stand-in for Play services location's LocationRequest: priority, interval and fastest interval of the fixes asked of a FusedLocationProviderClient.
package com.google.android.gms.location;

public final class LocationRequest {
    private int priority = 102;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private boolean explicitFastestInterval;

    /** Balanced power accuracy, one fix an hour, as the real deprecated constructor gives. */
    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** The fastest interval follows at a sixth of the interval until it is set explicitly. */
    public LocationRequest setInterval(long millis) {
        checkInterval(millis);
        interval = millis;
        if (!explicitFastestInterval) {
            fastestInterval = (long) (millis / 6.0);
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        checkInterval(millis);
        explicitFastestInterval = true;
        fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    private static void checkInterval(long millis) {
        if (millis < 0L) throw new IllegalArgumentException("invalid interval: " + millis);
    }
}
