/*
 * Removes the current message id from the "mesidlike" string set in the comments activity's
 * preferences and refreshes the like display. With no stored key it does nothing, not even a
 * refresh. Removing an id that is not in the set writes the set back unchanged.
 */
package app.callbacks;

import java.util.Collection;
import java.util.HashSet;

import app.util.StringSetReader;
import tat.example.ildar.seer.cities.City_Comments_List_Activity;

public final class RemoveLikeRunnable implements Runnable {
    private final City_Comments_List_Activity activity;
    public RemoveLikeRunnable(City_Comments_List_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        String messageId = activity.messageId;
        if (activity.preferences.contains("mesidlike")) {
            Collection<String> storedIds = StringSetReader.read(activity.preferences, "mesidlike");
            // The removal works on a HashSet copy of the stored values, and that copy is what gets
            // written back.
            HashSet<String> likedIds = new HashSet<>(storedIds);
            likedIds.remove(messageId);
            activity.preferences.edit().putStringSet("mesidlike", likedIds).apply();
            activity.refreshLikes();
        }
    }
}
