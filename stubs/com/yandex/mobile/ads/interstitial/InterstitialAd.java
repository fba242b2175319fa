// Stand-in for Yandex Mobile Ads' InterstitialAd: the type of Main_Activity.yandexInterstitial, which nothing here loads; draws nothing.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public final class InterstitialAd {
    private InterstitialAd() {
    }

    /** No loader is called, so no instance exists and this is never reached; the app sets no event listener. */
    public void show(Activity activity) {
    }
}
