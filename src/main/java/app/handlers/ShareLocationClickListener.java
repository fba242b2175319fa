/*
 * Click listener that shares a map location. It reads the share message and subject from string
 * resources, passes them with the point's coordinates to Main_Activity.shareLocation, then
 * dismisses the dialog that showed the button.
 */
package app.handlers;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

// Share location handler
public final class ShareLocationClickListener implements View.OnClickListener {
    public final Main_Activity activity;
    public final LatLng location;
    public final AlertDialog dialog;
    
    public ShareLocationClickListener(Main_Activity activity, LatLng location, AlertDialog dialog) {
        this.activity = activity;
        this.location = location;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        double latitude = location.latitude;
        Resources res = activity.getResources();
        String message = res.getString(R.string.main_share_message);
        String subject = res.getString(R.string.main_share_subject);
        // The first argument is a fixed 45, followed by the location's latitude and longitude in
        // that order.
        activity.shareLocation(45, latitude, location.longitude, message, subject);
        dialog.dismiss();
    }
}
