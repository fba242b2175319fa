/*
 * Success listener that, once the preceding location task succeeds, starts continuous location
 * updates using the request and callback held on Main_Activity, then notifies the activity. The
 * success result itself is ignored.
 */
package app.handlers;

import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Objects;

import tat.example.ildar.seer.Main_Activity;

// Location success listeners
public final class LocationSuccessListener implements OnSuccessListener {
    public final Main_Activity activity;
    
    public LocationSuccessListener(Main_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Object object) {
        // Either fine or coarse permission is enough; with neither granted, no updates are
        // requested and onLocationUpdatesRequested is not called.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            
            FusedLocationProviderClient client = activity.fusedLocationClient;
            LocationRequest request = activity.locationRequest;
            LocationUpdateCallback callback = activity.locationCallback;
            // Updates are delivered on the current thread's looper; on a thread without one,
            // requireNonNull throws NullPointerException.
            Looper looper = Looper.myLooper();
            Objects.requireNonNull(looper);
            client.requestLocationUpdates(request, callback, looper);
            activity.onLocationUpdatesRequested();
        }
    }
}
