/*
 * Takes a loaded rewarded ad for the city messages screen, stores it on the activity and attaches
 * an event listener. Of that listener's callbacks, only the reward callback does anything. On a
 * reward it shows a success toast and grants whichever unlocks were requested: the range unlock
 * and VIP status each have their own request flag and preference key. A failed load is ignored, so
 * rewardedAd keeps its earlier value.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class MessagesRewardedAdListener implements RewardedAdLoadListener {
    private final City_Messages_List_Activity activity;
    public MessagesRewardedAdListener(City_Messages_List_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        activity.rewardedAd = rewardedAd;

        rewardedAd.setAdEventListener(new RewardedAdEventListener() {
            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdFailedToShow(@NonNull AdError adError) {

            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression(@Nullable ImpressionData impressionData) {

            }

            @Override
            public void onRewarded(@NonNull Reward reward) {
                Toast.makeText(activity, activity.getResources().getString(R.string.success_vip_status), Toast.LENGTH_SHORT).show();
                // The two flags are checked separately, so one reward grants both if both were
                // requested. Each flag is cleared once used, so a later reward does not grant that
                // unlock again.
                if (activity.rangeAdRequested) {
                    activity.rangeUnlocked = true;
                    // The current time in milliseconds is stored as the moment of the grant; apply
                    // writes it to preferences asynchronously.
                    activity.preferences.edit().putLong("expiredMilliseconds", System.currentTimeMillis()).apply();
                    activity.rangeAdRequested = false;
                }
                if (activity.vipAdRequested) {
                    activity.vipActive = true;
                    activity.preferences.edit().putLong("expiredVIPMilliseconds", System.currentTimeMillis()).apply();
                    activity.vipAdRequested = false;
                }
            }
        });
    }
    @Override
    public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
    }
}
