// Stand-in for Yandex Mobile Ads' InterstitialAd: when shown, reports shown, impression and dismissed to its event listener; draws nothing.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.ImpressionData;

public final class InterstitialAd {
    private InterstitialAdEventListener eventListener;

    InterstitialAd() {
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        eventListener = listener;
    }

    /** The ad is shown and closed at once: the events reach the listener in turn from the main thread. */
    public void show(Activity activity) {
        InterstitialAdEventListener listener = eventListener;
        if (listener == null) return;
        ImpressionData impression = new ImpressionData() {
        };
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onAdShown);
        handler.post(() -> listener.onAdImpression(impression));
        handler.post(listener::onAdDismissed);
    }
}
