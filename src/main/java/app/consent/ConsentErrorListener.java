/*
 * Handles a failed consent-info update. It logs the error code and message, marks consent as
 * gathered and ads as allowed, then initialises and loads ads.
 */
package app.consent;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import tat.example.ildar.seer.Main_Activity;

/** The consent update failed: as with a form error (LocationUpdateCallback2), it is logged and ads load anyway. */
public final class ConsentErrorListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Main_Activity activity;

    public ConsentErrorListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        Log.w("TAG", error.getErrorCode() + ": " + error.getMessage());
        // Both flags are set before the ad calls run. initAds is called before loadAds, so loading
        // always follows initialisation.
        activity.consentGathered = true;
        activity.adsAllowed = true;
        activity.initAds();
        activity.loadAds();
    }
}
