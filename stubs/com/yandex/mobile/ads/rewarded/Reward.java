// Stand-in for Yandex Mobile Ads' Reward: the amount and type of the reward a rewarded ad grants.
package com.yandex.mobile.ads.rewarded;

public interface Reward {
    int getAmount();

    String getType();
}
