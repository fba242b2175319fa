// Stand-in for Google Maps SDK's GoogleMap: keeps the markers, circles, camera position, style and settings it is given and calls its listeners; draws nothing.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 2.0f, 0.0f, 0.0f);
    private MapStyleOptions mapStyle;
    private boolean buildingsEnabled = true;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean myLocationEnabled;
    private OnMapLongClickListener onMapLongClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera at once; the idle listener hears of it from the main thread. */
    public void moveCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /** Moves the camera at once; onFinish, then the idle listener, run from the main thread. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition to = update.applyTo(camera);
        // The zoom range of a road map: 2 to 21.
        camera = new CameraPosition(to.target, Math.max(2.0f, Math.min(21.0f, to.zoom)), to.tilt, to.bearing);
        mainHandler.post(() -> {
            if (callback != null) callback.onFinish();
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    /**
     * Always true, and the JSON is never parsed; the Maps SDK returns false when it finds problems
     * in the style.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    /**
     * No permission check here, unlike the Maps SDK, which throws a SecurityException when no
     * location permission is granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** A long press at (x, y) pixels of the map's view, turned into a point through the camera's Web Mercator projection. */
    void longPress(View view, float x, float y) {
        if (onMapLongClickListener == null) return;
        float density = view.getResources().getDisplayMetrics().density;
        double world = 256.0 * Math.pow(2.0, camera.zoom);
        double worldX = (camera.target.longitude + 180.0) / 360.0 * world + (x - view.getWidth() / 2.0) / density;
        double worldY = mercatorY(camera.target.latitude) * world + (y - view.getHeight() / 2.0) / density;
        onMapLongClickListener.onMapLongClick(new LatLng(
                Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * worldY / world)))), worldX / world * 360.0 - 180.0));
    }

    /** A tap at (x, y) pixels: the marker added last whose point, through the same projection, is within 24 dp reaches the marker-click listener. */
    void tap(View view, float x, float y) {
        float density = view.getResources().getDisplayMetrics().density;
        double world = 256.0 * Math.pow(2.0, camera.zoom) * density;
        for (int i = markers.size() - 1; i >= 0 && onMarkerClickListener != null; i--) {
            LatLng point = markers.get(i).getPosition();
            double dx = (point.longitude - camera.target.longitude) / 360.0 * world - (x - view.getWidth() / 2.0);
            double dy = (mercatorY(point.latitude) - mercatorY(camera.target.latitude)) * world - (y - view.getHeight() / 2.0);
            if (Math.hypot(dx, dy) <= 24.0 * density) {
                // The listener's return value is ignored. In the SDK, false lets the default
                // follow: the camera moves to the marker and its info window opens. Here the
                // camera stays put either way.
                onMarkerClickListener.onMarkerClick(markers.get(i));
                return;
            }
        }
    }

    /** Web Mercator: the latitude's place from the world's top (0) to its bottom (1). */
    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(latitude);
        return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0;
    }
}
