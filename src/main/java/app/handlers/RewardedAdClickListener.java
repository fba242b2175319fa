/*
 * Zooms the main activity's map out one step, with no lower zoom check. It marks the camera as
 * animating and moved by the user and stops following the user's location. If the map is missing,
 * the NullPointerException is swallowed and updateControls still runs.
 */
package app.handlers;

import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import tat.example.ildar.seer.Main_Activity;

public final class RewardedAdClickListener implements View.OnClickListener {
    public final Main_Activity activity;

    public RewardedAdClickListener(final Main_Activity owner) {
        activity = owner;
    }

    @Override
    public void onClick(final View v) {
        try {
            activity.handleButtonTap();
            final CameraUpdate zoomOut = CameraUpdateFactory.zoomOut();
            activity.cameraAnimating = true;
            activity.map.animateCamera(zoomOut, activity.cameraCallback);
            activity.followMyLocation = false;
            activity.cameraMovedByUser = true;
        } catch (NullPointerException unused) {
        }
        activity.updateControls();
    }
}
