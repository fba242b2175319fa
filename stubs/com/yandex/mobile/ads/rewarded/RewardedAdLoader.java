// Stand-in for Yandex Mobile Ads' RewardedAdLoader: loads at once, handing a RewardedAd to its load listener from the main thread.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;

public final class RewardedAdLoader {
    private RewardedAdLoadListener loadListener;

    public RewardedAdLoader(Context context) {
    }

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        loadListener = listener;
    }

    /**
     * configuration is ignored and no load ever fails, unlike the SDK's network request.
     */
    public void loadAd(AdRequestConfiguration configuration) {
        RewardedAdLoadListener listener = loadListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new RewardedAd()));
    }
}
