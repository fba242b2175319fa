// Stand-in for Google Maps SDK's Circle: a circle (centre, radius, stroke and fill) kept by a GoogleMap until removed; draws nothing.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private final CircleOptions options;

    /** Made by GoogleMap.addCircle, which keeps it in {@code owner} until it is removed. */
    public Circle(List<Circle> owner, CircleOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void setRadius(double radius) {
        options.radius(radius);
    }

    public void remove() {
        owner.remove(this);
    }
}
