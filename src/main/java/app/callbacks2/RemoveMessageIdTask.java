/*
 * Runs on a background thread after a like is removed: it drops the current commentId from the
 * "mesidlike" string set in preferences, writes the set back and calls reload.
 */
package app.callbacks2;

import java.util.HashSet;

import app.util.StringSetReader;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class RemoveMessageIdTask implements Runnable {
    public final Group_Comments_List_Activity activity;

    public RemoveMessageIdTask(Group_Comments_List_Activity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        final String commentId=activity.commentId;
        // With no stored key, nothing is written and reload is skipped.
        if (activity.prefs.contains("mesidlike")) {
            // The removal works on a new HashSet copy, which putStringSet then stores; apply
            // writes asynchronously.
            HashSet<String> likedIds = new HashSet<>(
                    StringSetReader.read(activity.prefs, "mesidlike"));
            likedIds.remove(commentId);
            activity.prefs.edit().putStringSet("mesidlike", likedIds).apply();
            activity.reload();
        }
    }

}
