package app.handlers;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import tat.example.ildar.seer.Main_Activity;

/**
 * Load callback of the interstitial ad. On success it stores the ad and
 * attaches the full-screen callback.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final Main_Activity activity;

    public InterstitialLoadCallback(Main_Activity activity) {
        this.activity = activity;
    }

    /**
     * A failed load clears the stored ad. A network error also marks the ad network as unavailable.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.interstitialAd = null;

        if (loadAdError.getCode() == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            activity.adNetworkAvailable = false;
        }
    }

    /**
     * interstitialLoaded is only ever set here; a later failed load leaves it true.
     */
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialLoaded = true;
        activity.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
        activity.logEvent("inter_loaded");
    }
}
