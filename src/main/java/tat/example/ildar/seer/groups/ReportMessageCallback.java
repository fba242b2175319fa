/*
 * Like the comment report, but for the messages activity: its showMessage shows the answer and its
 * loadingView is hidden afterwards.
 */
package tat.example.ildar.seer.groups;

/** Answer to a message report on the messages screen (MessageReportDialogListener); the progress hides after. */
public final class ReportMessageCallback extends ReportCallback {
    public ReportMessageCallback(Group_Messages_List_Activity.ReportMessageTask task) {
        super(task.activity, task.activity::showMessage, task.activity.loadingView);
    }
}
