/*
 * Toggles the like on the current comment. It finds whether the parsed commentId is in
 * activity.likedIds, updates icon, color and count on screen at once, sends the new state with
 * sendLike, and starts a background thread that updates the stored like record.
 */
package app.callbacks2;

import android.view.View;

import java.util.ArrayList;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class LikeCommentClickListener implements View.OnClickListener {
    public final Group_Comments_List_Activity activity;

    public LikeCommentClickListener(Group_Comments_List_Activity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<?> comments= Group_Comments_List_Activity.comments;
        activity.dismissKeyboard();
        activity.changed=true;
        // commentId must be a decimal integer string, or parseInt throws NumberFormatException
        // before anything on screen changes.
        final int id=Integer.parseInt(activity.commentId);
        boolean liked=false;
        // A null likedIds counts as not liked, so the click goes to the like branch.
        if (activity.likedIds!=null)
            for (int likedId: activity.likedIds)
                if (likedId==id) { liked = true; break; }
        if (liked) { //dislike
            activity.likeIcon.setImageResource(R.drawable.gmsg_like_off);
            activity.likeCount.setTextColor(
                    activity.getResources().getColor(R.color.gmsg_like_off)
            );
            // The count never drops below zero, and zero shows as empty text; e.g. likes 1 becomes
            // 0 and the label is cleared.
            if (activity.likes>0) {
                activity.likes--;
                if (activity.likes==0) activity.likeCount.setText("");
                else activity.likeCount.setText(String.valueOf(activity.likes));
            }
            activity.sendLike(0,activity.commentId);
            new Thread(new RemoveMessageIdTask(activity)).start();
        }
        else { //like
            activity.likeIcon.setImageResource(R.drawable.gmsg_like_on);
            activity.likeCount.setTextColor(
                    activity.getResources().getColor(R.color.gmsg_like_on)
            );
            // Liking always shows a number, so 0 becomes "1".
            activity.likes++;
            activity.likeCount.setText(String.valueOf(activity.likes));
            activity.sendLike(1,activity.commentId);
            new Thread(new CommentLikeRunnable(1,activity)).start();
        }
    }

}
