// Stand-in for Yandex Mobile Ads' InterstitialAdLoadListener: told the InterstitialAd that an InterstitialAdLoader loaded, or why it failed.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdFailedToLoad(AdRequestError adRequestError);
}
