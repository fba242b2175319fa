package app.handlers;

import android.view.View;

import com.google.android.gms.internal.ads.D5_2;

import tat.example.ildar.seer.Main_Activity;
import app.callbacks2.CameraZoomUpdates;

public final class RewardedAdClickListener implements View.OnClickListener {
    public final Main_Activity activity;

    public RewardedAdClickListener(final Main_Activity owner) {
        activity = owner;
    }

    /**
     * Zooms out one step with no lower limit, unlike the zoom-in path, and stops following the
     * user's location. A NullPointerException skips this, but controls still update.
     */
    @Override
    public void onClick(final View v) {
        final Main_Activity main = activity;
        try {
            main.handleButtonTap();
            final D5_2 zoomOut = CameraZoomUpdates.zoomOut();
            main.cameraAnimating = true;
            main.map.c(zoomOut, main.cameraCallback);
            main.followMyLocation = false;
            main.cameraMovedByUser = true;
        } catch (NullPointerException unused) {
        }
        main.updateControls();
    }
}
