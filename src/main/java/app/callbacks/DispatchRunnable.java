/*
 * Runnable that carries an action code and a target object, and on run casts the target according
 * to the code. Code 0 restores the city messages screen's preferences, blocked users, settings and
 * bonus flags; 1, 2 and any other code hide the progress view of the groups list, group messages
 * or profile screen. The target must match the code, or the cast throws ClassCastException.
 */
package app.callbacks;

import android.view.View;

import java.util.ArrayList;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.groups.GroupMessagesLoadCallback;
import tat.example.ildar.seer.groups.GroupListLoadCallback;
import tat.example.ildar.seer.profile.ProfileLoadCallback;

public final class DispatchRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DispatchRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                City_Messages_List_Activity city_Messages_List_Activity = (City_Messages_List_Activity) obj;
                ArrayList arrayList = City_Messages_List_Activity.messageList;
                // The preferences field is set first, because the expiry checks below read from
                // it; mode 0 opens the file in private mode.
                city_Messages_List_Activity.preferences = city_Messages_List_Activity.getSharedPreferences("mysettings", 0);
                city_Messages_List_Activity.loadBlockedUsers();
                city_Messages_List_Activity.loadSettings();
                // a bonus stays active for 12 hours
                if (city_Messages_List_Activity.preferences.contains("expiredMilliseconds") && System.currentTimeMillis() - city_Messages_List_Activity.preferences.getLong("expiredMilliseconds", 0L) <= 43200000) {
                    // Set only when the stored time exists and is at most 43200000 ms old; a
                    // missing key leaves the flag as it was rather than clearing it.
                    city_Messages_List_Activity.rangeUnlocked = true;
                }
                // The VIP flag uses its own timestamp with the same window: saved 11 hours ago it
                // turns on, saved 13 hours ago it does not, and exactly 12 hours still counts
                // because the check is <=.
                if (city_Messages_List_Activity.preferences.contains("expiredVIPMilliseconds") && System.currentTimeMillis() - city_Messages_List_Activity.preferences.getLong("expiredVIPMilliseconds", 0L) <= 43200000) {
                    city_Messages_List_Activity.vipActive = true;
                    return;
                }
                return;
            // Actions 1 and 2 hide a progress bar.
            case 1:
                GroupListLoadCallback groupsLoadCallback = (GroupListLoadCallback) obj;
                groupsLoadCallback.holder.activity.loadingView.setVisibility(View.INVISIBLE);
                return;
            case 2:
                GroupMessagesLoadCallback groupMessagesLoadCallback = (GroupMessagesLoadCallback) obj;
                groupMessagesLoadCallback.loader.activity.messagesProgress.setVisibility(View.INVISIBLE);
                return;
            // Any code other than 0, 1 or 2 lands here, so the target must then be a
            // ProfileLoadCallback.
            default:
                ProfileLoadCallback profileLoadCallback = (ProfileLoadCallback) obj;
                profileLoadCallback.loader.activity.profileProgress.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
