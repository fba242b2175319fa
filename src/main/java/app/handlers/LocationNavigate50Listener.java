/*
 * Dialog button handler for one stored position. On click it calls navigateToLocation with the
 * position's latitude and longitude, 50 and true, records a button tap and dismisses its dialog.
 * The position and dialog are fixed at construction.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import tat.example.ildar.seer.Main_Activity;

public final class LocationNavigate50Listener implements View.OnClickListener {
    public final Main_Activity activity;
    public final LatLng location;
    public final AlertDialog dialog;

    public LocationNavigate50Listener(final Main_Activity owner, final LatLng location, final AlertDialog dialog) {
        activity = owner;
        this.location = location;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Navigation is requested before the dialog is dismissed, so the dialog is still open when
        // the call starts.
        activity.navigateToLocation(location.latitude, location.longitude, 50, true);
        activity.handleButtonTap();
        dialog.dismiss();
    }
}
