/*
 * Animator listener that draws a pulsing circle on the activity's map, using each frame's animated
 * value as the circle's radius in meters. The circle is shared through the activity's pulseCircle
 * field: it is created on the first frame and reused after that.
 */
package app.handlers;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import tat.example.ildar.seer.Main_Activity;

public final class CircleRadiusAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final Main_Activity activity;
    public final LatLng position;

    public CircleRadiusAnimator(Main_Activity activity, LatLng position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Whenever pulseCircle is null, as on the first frame or after the activity clears it, the
        // else branch adds a new circle at position.
        Circle circle = activity.pulseCircle;
        if (circle != null) {
            // The animator must produce Float values; an Integer value makes this cast throw
            // ClassCastException.
            float radius = (float)animation.getAnimatedValue();
            circle.setRadius(radius);
        } else {
            CircleOptions options = new CircleOptions();
            options.center(position);
            options.radius((float)animation.getAnimatedValue());
            // Alpha 100 of 255 makes both the stroke and the fill about 39% opaque.
            options.strokeColor(Color.argb(100, 253, 7, 7));
            options.strokeWidth(5.0f);
            options.fillColor(Color.argb(100, 253, 7, 7));
            circle = activity.map.addCircle(options);
            activity.pulseCircle = circle;
        }
    }
}
