package app.callbacks;

import android.content.Context;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import tat.example.ildar.seer.cities.CitiesRowHolder;
import tat.example.ildar.seer.feed.Feed_Posts_List_Activity;

/**
 * The kind picks the work. 0 hides a cities loading view. Any other value sets up a feed activity
 * from its "mysettings" preferences.
 */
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
                holder.owner.outer.loadingView.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                Feed_Posts_List_Activity f = (Feed_Posts_List_Activity) target;
                f.preferences = f.getSharedPreferences("mysettings", Context.MODE_PRIVATE);

                // Ids are stored as strings, and a non-numeric entry throws NumberFormatException.
                // If the key is missing, blockedGroupIds keeps its previous value.
                if (f.preferences.contains("blockgroupid")) {
                    Set<String> blockgroupid2 = f.preferences.getStringSet("blockgroupid", new HashSet<String>());
                    f.blockedGroupIds = new long[blockgroupid2.size()];
                    int i = 0;
                    for (String s : blockgroupid2) {
                        f.blockedGroupIds[i] = Long.parseLong(s);
                        i++;
                    }
                }

                // Blocked ids are read before setupFeed and loadPosts. Followed ids are read only
                // after them. Values outside the int range throw in Integer.parseInt.
                f.setupFeed();
                f.loadPosts();

                if (f.preferences.contains("followgroupid")) {
                    Set<String> followgroupid2 = f.preferences.getStringSet("followgroupid", new HashSet<String>());
                    f.followedGroupIds = new int[followgroupid2.size()];
                    int i = 0;
                    for (String s : followgroupid2) {
                        f.followedGroupIds[i] = Integer.parseInt(s);
                        i++;
                    }
                }

                break;
            }
        }
    }
}
