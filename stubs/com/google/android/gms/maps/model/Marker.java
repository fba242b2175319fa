// Stand-in for Google Maps SDK's Marker: a marker (position and title) kept by a GoogleMap until removed; draws nothing.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private final String title;

    /** Made by GoogleMap.addMarker, which keeps it in {@code owner} until it is removed. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
    }

    public void remove() {
        owner.remove(this);
    }
}
