/*
 * Builds one comment row from server fields and adds it to the shared static commentsList,
 * reattaching the adapter after each row. It runs once per item, with index counting from 0 to
 * total-1. The activity's loadMode chooses between a fresh load (0) and a paged load (1) that
 * restores the scroll position. The last item records lastLoadedId and ends the loading state.
 */
package app.callbacks2;

import java.util.ArrayList;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class CommentItemLoader implements Runnable {
    public final Group_Comments_List_Activity activity;
    public final long createdAt;
    public final long ageSeconds;
    public final String senderName;
    public final String username;
    public final String idText;
    public final long commentId;
    public final int avatarType;
    public final String text;
    public final int index;
    public final int total;

    public CommentItemLoader(int avatarType, int index, int total, long createdAt, long ageSeconds,
                             long commentId, String senderName, String username, String idText,
                             String text, Group_Comments_List_Activity activity) {
        this.activity = activity;
        this.createdAt = createdAt;
        this.ageSeconds = ageSeconds;
        this.senderName = senderName;
        this.username = username;
        this.idText = idText;
        this.commentId = commentId;
        this.avatarType = avatarType;
        this.text = text;
        this.index = index;
        this.total = total;
    }

    @Override
    public final void run() {
        // Shift the server timestamp by the difference between local and server clocks
        long offset = System.currentTimeMillis() - createdAt * 1000L;
        // Example: now at 1,700,000,002,000 ms and createdAt 1,700,000,000 s give an offset of
        // 2,000 ms, so ageSeconds 1,699,999,000 becomes 1,699,999,002,000 ms.
        String dateLabel = activity.formatDate(ageSeconds * 1000L + offset);
        int loadMode = activity.loadMode;
        ArrayList comments = Group_Comments_List_Activity.commentsList;
        if (loadMode == 0) {
            // An empty sender name shows the localized anonymous label instead.
            comments.add(new Group_Comments_List_Activity.CommentItem(dateLabel,
                    senderName.equals("") ? activity.getResources().getString(R.string.gmsg_anonymous) : senderName,
                    username, idText, commentId, String.valueOf(commentId), avatarType, text));
            activity.commentsListView.setAdapter(activity.commentsAdapter);
        } else if (loadMode == 1) {
            if (index == 0) {
                // The first item of a page saves the position one past the first visible row, so
                // the last item can select it after the list has been rebound.
                activity.scrollPosition = activity.commentsListView.getFirstVisiblePosition() + 1;
            }
            // Adding at size() appends to the end, the same as in mode 0.
            comments.add(comments.size(),
                    new Group_Comments_List_Activity.CommentItem(dateLabel,
                            senderName.equals("") ? activity.getResources().getString(R.string.gmsg_anonymous) : senderName,
                            username, idText, commentId, String.valueOf(commentId), avatarType, text));
            activity.commentsListView.setAdapter(activity.commentsAdapter);
            if (index == total - 1) {
                activity.commentsListView.setSelection(activity.scrollPosition);
            }
        }
        // This check runs for any loadMode, including values other than 0 and 1, where nothing is
        // added. idText must be numeric, or parseInt throws and isLoading stays true.
        if (index == total - 1) {
            activity.lastLoadedId = Integer.parseInt(idText);
            activity.isLoading = false;
        }
    }
}
