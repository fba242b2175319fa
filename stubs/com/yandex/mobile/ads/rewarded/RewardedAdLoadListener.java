// Stand-in for Yandex Mobile Ads' RewardedAdLoadListener: told the RewardedAd that a RewardedAdLoader loaded, or why it failed.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;

public interface RewardedAdLoadListener {
    void onAdLoaded(RewardedAd rewardedAd);

    void onAdFailedToLoad(AdRequestError adRequestError);
}
