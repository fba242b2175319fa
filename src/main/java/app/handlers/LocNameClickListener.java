/*
 * Centres the camera on the selected location, keeping the current zoom and tilt. It then turns
 * off following and marks the camera as moved by the user.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** Kind 0 (the sheet's location name): moves the camera to the selected location and, like the zoom buttons, stops following. */
public final class LocNameClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public LocNameClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.handleButtonTap();
                if (activity.selectedLocation != null) {
                    // The second argument is fixed at 0.0F, while zoom and tilt are passed through
                    // unchanged from the activity.
                    activity.moveCameraTo(activity.selectedLocation, 0.0F, activity.cameraZoom, activity.cameraTilt);
                    activity.followMyLocation = false;
                    activity.cameraMovedByUser = true;
                }
                // updateControls runs even when nothing is selected, so the controls refresh on
                // every kind-0 tap.
                activity.updateControls();
                break;
            }
        }
    }
}
