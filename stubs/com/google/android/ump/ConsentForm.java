// Stand-in for the User Messaging Platform's ConsentForm: its dismissed-listener, told when a consent form closes (or was not needed).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form closed, or was not shown, without error. */
        void onConsentFormDismissed(FormError formError);
    }
}
