package app.handlers;

import tat.example.ildar.seer.Main_Activity;

/**
 * Load callback of the interstitial ad. On success it stores the ad and
 * attaches the full-screen callback.
 */
public final class InterstitialLoadCallback extends l2.b_2 {

    public final Main_Activity activity;

    public InterstitialLoadCallback(Main_Activity activity) {
        this.activity = activity;
    }

    /**
     * A failed load clears the stored ad. Error code 2 also marks the ad network as unavailable.
     */
    @Override
    public void D(c2.l_2 loadAdError) {
        activity.interstitialAd = null;

        if (loadAdError.a == 2) {
            activity.adNetworkAvailable = false;
        }
    }

    /**
     * interstitialLoaded is only ever set here; a later failed load leaves it true.
     */
    @Override
    public void E(Object obj) {
        l2.a_2 interstitialAd = (l2.a_2) obj;
        activity.interstitialLoaded = true;
        activity.interstitialAd = interstitialAd;
        interstitialAd.c(new InterstitialCallback(this));
        activity.logEvent("inter_loaded");
    }
}
