/*
 * Runs one of two UI steps chosen by kind. Kind 0 reloads the city comments from the start: it
 * empties the shared comment list, sets the adapter again, resets loadOffset to 0 and starts a
 * CommentCacheUpdater. Any other kind shows the loading view of the activity reached through a
 * group list append callback.
 */
package app.callbacks;

import android.view.View;

import tat.example.ildar.seer.cities.City_Comments_List_Activity;
import tat.example.ildar.seer.groups.GroupListAppendCallback;

public final class CommentsRunnable implements Runnable {
    private final int kind;
    private final Object target;
    public CommentsRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void run() {
        switch (kind) {
            case 0: {
                City_Comments_List_Activity activity = (City_Comments_List_Activity)target;
                // The reload is skipped while either the static list or the comments view is still
                // null.
                if (City_Comments_List_Activity.commentList != null) {
                    if (activity.commentsView != null) {
                        City_Comments_List_Activity.commentList.clear();
                        activity.commentsView.setAdapter(activity.commentsAdapter);
                        // The offset is reset before the updater starts, so the updater begins
                        // with an offset of 0.
                        activity.loadOffset = 0;
                        City_Comments_List_Activity.CommentCacheUpdater.start(activity.new CommentCacheUpdater());
                    }
                }
                break;
            }
            default: {
                GroupListAppendCallback callback = (GroupListAppendCallback) target;
                callback.holder.activity.loadingView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
