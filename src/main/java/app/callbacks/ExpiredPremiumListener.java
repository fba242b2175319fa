/*
 * Reward callback for the city messages screen: after showing a toast, it grants whichever bonus
 * was requested. A pending range bonus sets rangeUnlocked and a pending VIP bonus sets vipActive.
 * Each bonus stores the current time under its own preferences key, which the startup check in
 * DispatchRunnable reads back to keep the flag on for 12 hours.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class ExpiredPremiumListener implements OnUserEarnedRewardListener {
    public final City_Messages_List_Activity activity;

    public ExpiredPremiumListener(City_Messages_List_Activity city_Messages_List_Activity) {
        this.activity = city_Messages_List_Activity;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        ArrayList arrayList = City_Messages_List_Activity.messageList;
        City_Messages_List_Activity city_Messages_List_Activity = this.activity;
        Toast.makeText(city_Messages_List_Activity, city_Messages_List_Activity.getResources().getString(R.string.AnErrorOccurredDuringTheOperatio), 0).show();
        if (city_Messages_List_Activity.bonusRequested) {
            city_Messages_List_Activity.rangeUnlocked = true;
            city_Messages_List_Activity.preferences.edit().putLong("expiredMilliseconds", System.currentTimeMillis()).apply();
            // Clearing the request flag stops a later reward from granting the same bonus again;
            // if both flags are set, one reward grants both.
            city_Messages_List_Activity.bonusRequested = false;
        }
        if (city_Messages_List_Activity.vipBonusRequested) {
            city_Messages_List_Activity.vipActive = true;
            city_Messages_List_Activity.preferences.edit().putLong("expiredVIPMilliseconds", System.currentTimeMillis()).apply();
            city_Messages_List_Activity.vipBonusRequested = false;
        }
    }
}
