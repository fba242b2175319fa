/*
 * Dialog button listener that takes the place name from the activity's input field, then shows the
 * stored coordinates and zoom on the map through showPlace with its flag set to true.
 */
package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;

// Map location dialog
public final class MapLocationDialogListener implements DialogInterface.OnClickListener {
    public final Main_Activity activity;
    public final double latitude;
    public final double longitude;
    public final int zoom;
    
    public MapLocationDialogListener(Main_Activity activity, double latitude, double longitude, int zoom) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onUiClick();
        
        // Empty input stores an empty name, so placeName never keeps a value from an earlier
        // dialog.
        if (activity.placeNameInput.getText().toString().length() > 0) {
            activity.placeName = activity.placeNameInput.getText().toString();
        } else {
            activity.placeName = "";
        }
        
        activity.showPlace(latitude, longitude, zoom, true);
        dialog.cancel();
    }
}
