/*
 * Reloads the feed after a post update; the target is cast to Feed_Posts_List_Activity only when
 * kind is 1.
 */
package app.callbacks;

import tat.example.ildar.seer.feed.Feed_Posts_List_Activity;

/** Kind 1 (posted by ActivityResultHandler after a post was updated) loads the feed again from its page. */
public final class FeedRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public FeedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Other kinds match no case and do nothing, so a target of the wrong type can only throw
        // for kind 1.
        switch (kind) {
            case 1: {
                ((Feed_Posts_List_Activity) target).loadPosts();
                break;
            }
        }
    }
}
