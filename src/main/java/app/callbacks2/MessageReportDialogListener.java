/*
 * Handles the two-option dialog for a message. Option 0 reports the selected message, and option 1
 * hides or shows a message author depending on isMessageOwn. The report is a multipart form POST
 * of user_id and message_id. It is sent on the client owned by a new ReportMessageTask, and a
 * ReportMessageCallback takes the response.
 */
package app.callbacks2;

import android.content.DialogInterface;

import app.account.AccountHelper;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;
import tat.example.ildar.seer.groups.ReportMessageCallback;

public final class MessageReportDialogListener implements DialogInterface.OnClickListener {
    public final Group_Messages_List_Activity activity;
    public final boolean isMessageOwn;
    public final String messageAuthor;

    public MessageReportDialogListener(Group_Messages_List_Activity activity, boolean isMessageOwn, String messageAuthor) {
        this.activity = activity;
        this.isMessageOwn = isMessageOwn;
        this.messageAuthor = messageAuthor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Progress is shown before the request is queued. enqueue returns at once, so the
            // click finishes without waiting for the server.
            activity.showProgress();
            Group_Messages_List_Activity.ReportMessageTask task = activity.new ReportMessageTask();
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            bodyBuilder.addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
            // selectedMessageId is read from the activity at click time, so it must be set before
            // the user picks an option.
            bodyBuilder.addFormDataPart("message_id", activity.selectedMessageId);
            MultipartBody body = bodyBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            RequestUrls.setUrl(new StringBuilder(), activity.baseUrl, "groups/messages/report_message.php", requestBuilder);
            requestBuilder.method("POST", body);
            Request request = requestBuilder.build();
            OkHttpClient client = task.client;
            new RealCall(client, request, false).enqueue(new ReportMessageCallback(task));
        } else if (which == 1) {
            if (isMessageOwn) {
                activity.hideMessageAuthor(messageAuthor);
            } else {
                activity.showMessageAuthor(messageAuthor);
            }
        }
    }
}
