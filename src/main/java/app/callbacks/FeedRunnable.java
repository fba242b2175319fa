package app.callbacks;

import tat.example.ildar.seer.feed.Feed_Posts_List_Activity;

/**
 * Runnable whose action is picked by kind. Kind 1 (posted by app.handlers.ActivityResultHandler
 * after a post was updated) loads the feed again from the page already set, 0 there.
 */
public final class FeedRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public FeedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Feed_Posts_List_Activity activity = (Feed_Posts_List_Activity) target;
                activity.loadPosts();
                break;
            }
        }
    }
}
