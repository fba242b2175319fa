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

    private final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getSharedPreferences("ump_consent_information", Context.MODE_PRIVATE);
    }

    /** No consent is required here: from the main thread, the status becomes NOT_REQUIRED and the success listener is told. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // activity and params are ignored and onFailure is never called, unlike the SDK, which
        // asks its server and can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            store.edit().putBoolean("not_required", true).apply();
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /** False (status UNKNOWN) until a first update has completed, on this or an earlier run. */
    public boolean canRequestAds() {
        return store.getBoolean("not_required", false);
    }
}
