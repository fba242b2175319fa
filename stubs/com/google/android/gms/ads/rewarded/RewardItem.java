// Stand-in for Google Mobile Ads' RewardItem: the reward a rewarded ad grants, handed to OnUserEarnedRewardListener.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
