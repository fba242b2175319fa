/*
 * On a successful consent-info update, asks the User Messaging Platform to load and show the
 * consent form only if one is required. LocationUpdateCallback2 gets the result whether or not the
 * form was shown.
 */
package app.handlers;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import tat.example.ildar.seer.Main_Activity;

/** Consent status updated: the form shows if required, then LocationUpdateCallback2 enables and loads the ads. */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final Main_Activity activity;

    public ConsentUpdateListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new LocationUpdateCallback2(activity));
    }
}
