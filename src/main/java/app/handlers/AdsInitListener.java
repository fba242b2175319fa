package app.handlers;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Told when Mobile Ads has finished initialising (ActivityStartupTask kind 0). Ads are requested
 * by the activity on their own, so this only records the finish in the log.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {

    public AdsInitListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Log.d("ads", "Mobile Ads initialised: " + status);
    }
}
