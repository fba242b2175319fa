/*
 * Runs one of three steps chosen by kind. Kind 0 marks the current message as liked by adding its
 * id to the "mesidlike" string set in preferences, then refreshes the like display. Kind 1 empties
 * the shared group comments list and sets its adapter again. Any other kind dismisses a progress
 * dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.app.ProgressDialog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import app.util.StringSetReader;
import app.util.StringSetWriter;
import tat.example.ildar.seer.cities.City_Comments_List_Activity;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class LikeRunnable implements Runnable {
    private final int kind;
    private final Object target;
    public LikeRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void run() {
        switch (kind) {
            case 0: {
                City_Comments_List_Activity activity = (City_Comments_List_Activity)target;
                String messageId = activity.messageId;
                // The id is added to a new HashSet copied from the stored values. A duplicate id
                // leaves the set as it was, so liking twice stores the id once.
                if (activity.preferences.contains("mesidlike")) {
                    Collection<String> storedIds = StringSetReader.read(activity.preferences, "mesidlike");
                    Set<String> likedIds = new HashSet<>(storedIds);
                    likedIds.add(messageId);
                    StringSetWriter.write(activity.preferences, "mesidlike", likedIds);
                } else {
                    Set<String> likedIds = new HashSet<>();
                    likedIds.add(messageId);
                    StringSetWriter.write(activity.preferences, "mesidlike", likedIds);
                }
                activity.refreshLikes();
                break;
            }
            case 1: {
                Group_Comments_List_Activity activity = (Group_Comments_List_Activity) target;
                Group_Comments_List_Activity.commentList.clear();
                activity.commentsView.setAdapter(activity.commentsAdapter);
                break;
            }
            default: {
                // A null target passes the cast and is skipped by the check below.
                Dialog progressDialog = (ProgressDialog) target;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            }
        }
    }
}
