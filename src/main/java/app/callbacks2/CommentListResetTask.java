/*
 * Empties the shared comment list, rebinds the adapter and restarts loading from scratch with
 * loadMode 0. The rows from the new LoadCommentsTask therefore take the fresh-load path in
 * CommentItemLoader.
 */
package app.callbacks2;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class CommentListResetTask implements Runnable {
    public final Group_Comments_List_Activity activity;

    public CommentListResetTask(Group_Comments_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ArrayList comments = Group_Comments_List_Activity.commentsList;
        // Nothing happens unless both the list and the list view exist.
        if (comments != null) {
            if (activity.commentsListView != null) {
                comments.clear();
                activity.commentsListView.setAdapter(activity.commentsAdapter);
                activity.loadMode = 0;
                Group_Comments_List_Activity.LoadCommentsTask.start(activity.new LoadCommentsTask());
            }
        }
    }
}
