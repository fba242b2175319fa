/*
 * Reports a comment using the comments activity's showMessage as the sink and its loadingView as
 * the progress that done hides.
 */
package tat.example.ildar.seer.groups;

/** Answer to a comment report (CommentReportDialogListener); the loading indicator hides after. */
public final class ReportCommentCallback extends ReportCallback {
    public ReportCommentCallback(Group_Comments_List_Activity.ReportCommentTask task) {
        super(task.activity, task.activity::showMessage, task.activity.loadingView);
    }
}
