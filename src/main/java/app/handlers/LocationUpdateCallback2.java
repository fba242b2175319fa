/*
 * Listener for when the consent form is dismissed on Main_Activity. When the form reports an
 * error, or when the consent information allows requesting ads, it marks consent as gathered,
 * allows ads, and initialises and loads them.
 */
package app.handlers;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import tat.example.ildar.seer.Main_Activity;

public final class LocationUpdateCallback2 implements ConsentForm.OnConsentFormDismissedListener {
    public final Main_Activity activity;
    
    public LocationUpdateCallback2(Main_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConsentFormDismissed(FormError error) {
        // A form error still enables ads, so a failed form does not block ad loading.
        if (error != null) {
            Log.w("TAG", error.getErrorCode() + ": " + error.getMessage());
            activity.consentGathered = true;
            activity.adsAllowed = true;
            activity.initAds();
            activity.loadAds();
        }
        
        if (activity.consentInformation.canRequestAds()) {
            Log.d("llll", "Получили 1");
            activity.consentGathered = true;
            activity.adsAllowed = true;
            activity.initAds();
            activity.loadAds();
        }
    }
}
