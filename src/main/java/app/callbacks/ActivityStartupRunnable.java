/*
 * Runs one of two startup steps chosen by kind. Kind 0 hides the loading view of the activity that
 * owns a cities row holder. Any other kind reads the feed activity's blocked and followed group
 * ids from the "mysettings" preferences, then sets up and loads the feed. The target must match
 * the kind, or the cast throws ClassCastException.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import tat.example.ildar.seer.cities.CitiesRowHolder;
import tat.example.ildar.seer.feed.Feed_Posts_List_Activity;

public final class ActivityStartupRunnable implements Runnable {
    private final int kind;
    private final Object target;

    public ActivityStartupRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                CitiesRowHolder holder = (CitiesRowHolder) target;
                holder.owner.activity.loadingView.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                Feed_Posts_List_Activity activity = (Feed_Posts_List_Activity) target;
                activity.preferences = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

                // Blocked ids are read before setupFeed and loadPosts run, so the feed is built
                // with them. When the key is absent, blockedGroupIds keeps whatever it held
                // before.
                if (activity.preferences.contains("blockgroupid")) {
                    Set<String> blockedIds = activity.preferences.getStringSet("blockgroupid", new HashSet<String>());
                    activity.blockedGroupIds = new long[blockedIds.size()];
                    int i = 0;
                    // Each stored string is parsed as a long, so a non-numeric entry throws
                    // NumberFormatException. A set has no fixed iteration order, so the order of
                    // the array is arbitrary.
                    for (String id : blockedIds) {
                        activity.blockedGroupIds[i] = Long.parseLong(id);
                        i++;
                    }
                }

                activity.setupFeed();
                activity.loadPosts();

                // Followed ids are read only after loadPosts has been called. They are parsed as
                // int, so an id above Integer.MAX_VALUE throws NumberFormatException.
                if (activity.preferences.contains("followgroupid")) {
                    Set<String> followedIds = activity.preferences.getStringSet("followgroupid", new HashSet<String>());
                    activity.followedGroupIds = new int[followedIds.size()];
                    int i = 0;
                    for (String id : followedIds) {
                        activity.followedGroupIds[i] = Integer.parseInt(id);
                        i++;
                    }
                }

                break;
            }
        }
    }
}
