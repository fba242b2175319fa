// Stand-in for Yandex Mobile Ads' InterstitialAdLoader: loads at once, handing an InterstitialAd to its load listener from the main thread.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;

public final class InterstitialAdLoader {
    private InterstitialAdLoadListener loadListener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        loadListener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        InterstitialAdLoadListener listener = loadListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new InterstitialAd(configuration.getAdUnitId())));
    }
}
