// Stand-in for Google Mobile Ads' RewardItem: the type and amount of the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
