/*
 * Only logs that the Mobile Ads SDK has finished initialising. It requests no ads and ignores the
 * per-adapter details in the status.
 */
package app.handlers;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Told when Mobile Ads has initialised (ActivityStartupTask kind 0); the activity requests its ads itself. */
public final class AdsInitListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Log.d("ads", "Mobile Ads initialised");
    }
}
