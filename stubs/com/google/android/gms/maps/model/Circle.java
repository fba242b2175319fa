// Stand-in for Google Maps SDK's Circle: a circle (centre, radius, stroke and fill) kept by a GoogleMap until removed; draws nothing.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private final LatLng center;
    private double radius;
    private final int strokeColor;
    private final float strokeWidth;
    private final int fillColor;

    /** Made by GoogleMap.addCircle, which keeps it in {@code owner} until it is removed. */
    public Circle(List<Circle> owner, CircleOptions options) {
        this.owner = owner;
        center = options.getCenter();
        radius = options.getRadius();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        fillColor = options.getFillColor();
    }

    public void setRadius(double radius) {
        if (radius < 0.0) throw new IllegalArgumentException("radius must be non-negative");
        this.radius = radius;
    }

    public void remove() {
        owner.remove(this);
    }
}
