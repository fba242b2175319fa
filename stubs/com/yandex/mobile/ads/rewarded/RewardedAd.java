// Stand-in for Yandex Mobile Ads' RewardedAd: when shown, reports shown, impression, the reward and dismissed to its event listener; draws nothing.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.ImpressionData;

public final class RewardedAd {
    private final String adUnitId;
    private RewardedAdEventListener eventListener;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        eventListener = listener;
    }

    /** The ad is watched to the end at once: the events are reported in turn from the main thread; one unit is rewarded. */
    public void show(Activity activity) {
        RewardedAdEventListener listener = eventListener;
        if (listener == null) return;
        ImpressionData impression = () -> "{\"adUnitId\":\"" + adUnitId + "\"}";
        Reward reward = new Reward() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onAdShown);
        handler.post(() -> listener.onAdImpression(impression));
        handler.post(() -> listener.onRewarded(reward));
        handler.post(listener::onAdDismissed);
    }
}
