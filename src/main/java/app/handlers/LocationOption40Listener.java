/*
 * Dialog button handler that sends the stored position to the main activity as option 40, then
 * dismisses the dialog. The title is the chat string and the body is the police option string.
 * Both are looked up on each click, so they follow the resources current at that moment.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

public final class LocationOption40Listener implements View.OnClickListener {
    public final Main_Activity activity;
    public final LatLng location;
    public final AlertDialog dialog;

    public LocationOption40Listener(final Main_Activity owner, final LatLng location, final AlertDialog dialog) {
        activity = owner;
        this.location = location;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        double latitude = location.latitude;
        double longitude = location.longitude;
        String title = activity.getResources().getString(R.string.chat);
        String body = activity.getResources().getString(R.string.main_option_police);
        // The latitude and longitude go in as separate doubles taken from the LatLng fixed at
        // construction.
        activity.sendLocationOption(40, latitude, longitude, title, body);
        dialog.dismiss();
    }
}
