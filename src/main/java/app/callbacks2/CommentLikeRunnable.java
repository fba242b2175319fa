/*
 * Records a liked comment in shared preferences and refreshes the comments screen. The stored set
 * of liked ids is read and copied, commentId is added, the set is written back, and then the
 * screen reloads so the like shows.
 */
package app.callbacks2;

import java.util.HashSet;
import java.util.Set;

import app.util.StringSetReader;
import app.util.StringSetWriter;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

/**
 * A runnable whose action is picked by kind; target must match kind, or the cast
 * throws.
 */
public final class CommentLikeRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /** kind 1: a like was given on the comments screen (target Group_Comments_List_Activity). */
    public CommentLikeRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // The mirror of RemoveMessageIdTask: commentId joins the "mesidlike" set.
                Group_Comments_List_Activity activity = (Group_Comments_List_Activity) target;
                // The ids are copied into a new HashSet before adding, so the set returned by the
                // reader is never modified. Liking an id that is already present leaves the set
                // unchanged.
                Set<String> liked = new HashSet<>(StringSetReader.read(activity.prefs, "mesidlike"));
                liked.add(activity.commentId);
                StringSetWriter.write(activity.prefs, "mesidlike", liked);
                // The reload comes after the write, so the refreshed list can see the new id.
                activity.reload();
                break;
            }
        }
    }
}
