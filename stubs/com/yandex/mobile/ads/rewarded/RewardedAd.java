// Stand-in for Yandex Mobile Ads' RewardedAd: when shown, it is watched to the end at once: shown, impression, the reward and dismissed are reported to its event listener; draws nothing.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.ImpressionData;

public final class RewardedAd {
    private RewardedAdEventListener eventListener;

    RewardedAd() {
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        eventListener = listener;
    }

    /** The events reach the listener in turn from the main thread. */
    public void show(Activity activity) {
        RewardedAdEventListener listener = eventListener;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onAdShown);
        handler.post(() -> listener.onAdImpression(new ImpressionData() {
        }));
        handler.post(() -> listener.onRewarded(new Reward() {
        }));
        handler.post(listener::onAdDismissed);
    }
}
