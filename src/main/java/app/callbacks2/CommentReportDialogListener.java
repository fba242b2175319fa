/*
 * Handles the two-option dialog for a comment. Option 0 reports the selected comment to the
 * server, and option 1 hides or shows an author depending on isHide. The report is a multipart
 * form POST sent on the client owned by a new ReportCommentTask, and a ReportCommentCallback
 * receives the response.
 */
package app.callbacks2;

import android.content.DialogInterface;

import app.account.AccountHelper;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import tat.example.ildar.seer.groups.ReportCommentCallback;

public final class CommentReportDialogListener implements DialogInterface.OnClickListener {
    public final Group_Comments_List_Activity activity;
    public final boolean isHide;
    public final String value;

    public CommentReportDialogListener(Group_Comments_List_Activity activity, boolean isHide, String value) {
        this.activity = activity;
        this.isHide = isHide;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The loading indicator is shown before the request is queued, because enqueue returns
            // without waiting for the reply.
            activity.showLoading();
            Group_Comments_List_Activity.ReportCommentTask task = activity.new ReportCommentTask();
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            bodyBuilder.addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
            // selectedCommentId is read from the activity at click time, not when this listener is
            // built, so it must be set before the user picks an option.
            bodyBuilder.addFormDataPart("comment_id", activity.selectedCommentId);
            MultipartBody body = bodyBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            RequestUrls.setUrl(new StringBuilder(), activity.baseUrl, "groups/comments/report_comment.php", requestBuilder);
            requestBuilder.method("POST", body);
            Request request = requestBuilder.build();
            OkHttpClient client = task.client;
            new RealCall(client, request, false).enqueue(new ReportCommentCallback(task));
        } else if (which == 1) {
            if (isHide) activity.hideAuthor(value);
            else activity.showAuthor(value);
        }
    }
}
