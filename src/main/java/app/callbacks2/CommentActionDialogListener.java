/*
 * Handles the first item of a comment action dialog: it hides the keyboard and either just reloads
 * comments, when text contains activity.server, or stores text in pendingText and starts the
 * editor ahead of the loader. Any other item index is ignored.
 */
package app.callbacks2;

import android.content.DialogInterface;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class CommentActionDialogListener implements DialogInterface.OnClickListener {
    public final Group_Comments_List_Activity activity;
    public final String text;

    public CommentActionDialogListener(Group_Comments_List_Activity activity, String text) {
        this.activity=activity;
        this.text=text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<?> comments= Group_Comments_List_Activity.comments;
        if (which==0) {
            activity.dismissKeyboard();
            // A null text throws NullPointerException at this check.
            if (text.contains(activity.server))
                Group_Comments_List_Activity.CommentLoader.start(activity.new CommentLoader());
            else {
                activity.pendingText=text;
                Group_Comments_List_Activity.CommentEditor.start(activity.new CommentEditor());
                Group_Comments_List_Activity.CommentLoader.start(activity.new CommentLoader());
            }
        }
    }

}
