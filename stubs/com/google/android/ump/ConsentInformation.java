// Stand-in for the User Messaging Platform's ConsentInformation: answers as a device outside any consent region would (consent not required, ads may be requested), keeping the status across runs.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** Consent status values, as in the real SDK's  */
    private static final int UNKNOWN = 0;
    private static final int NOT_REQUIRED = 1;
    private static final int OBTAINED = 3;

    private static final String KEY_STATUS = "consent_status";
    private final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getApplicationContext().getSharedPreferences("ump_consent_information", Context.MODE_PRIVATE);
    }

    /**
     * Updates the consent status from the main thread: no consent is required here, so the status becomes
     * NOT_REQUIRED and the success listener is told.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            store.edit().putInt(KEY_STATUS, NOT_REQUIRED).apply();
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /** The status is UNKNOWN until a first update has completed (on this or an earlier run). */
    public boolean canRequestAds() {
        int status = store.getInt(KEY_STATUS, UNKNOWN);
        return status == NOT_REQUIRED || status == OBTAINED;
    }
}
