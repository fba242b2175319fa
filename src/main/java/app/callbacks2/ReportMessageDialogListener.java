/*
 * Handles a two-item dialog on the comments screen. Item 0 hides the keyboard and POSTs the
 * current user id and activity.messageId as a multipart form to report_message.php, using the
 * client owned by a new CommentReporter and a ReportCallback bound to that reporter. Item 1 marks
 * the screen changed and passes the text to editComment or saveComment by editMode. Other indexes
 * do nothing.
 */
package app.callbacks2;

import android.content.DialogInterface;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import tat.example.ildar.seer.groups.ReportCallback;

public final class ReportMessageDialogListener implements DialogInterface.OnClickListener {
    public final Group_Comments_List_Activity activity;
    public final String text;

    public ReportMessageDialogListener(Group_Comments_List_Activity activity, String text) {
        this.activity=activity;
        this.text=text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<?> comments= Group_Comments_List_Activity.comments;
        if (which==0) {
            activity.dismissKeyboard();
            final Group_Comments_List_Activity.CommentReporter reporter=
                    activity.new CommentReporter();
            MultipartBody.Builder bodyBuilder=
                    new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            bodyBuilder.addFormDataPart("user_id",activity.currentUserId());
            bodyBuilder.addFormDataPart("message_id",activity.messageId);
            final MultipartBody body=bodyBuilder.build();
            Request.Builder requestBuilder=
                    new Request.Builder();
            RequestUrls.setUrl(new StringBuilder(),activity.server,
                    "groups/messages/report_message.php",requestBuilder);
            requestBuilder.method("POST",body);
            Request request=requestBuilder.build();
            // The client comes from the reporter instead of being built here, so the call runs on
            // that reporter's client.
            final OkHttpClient client=reporter.client;
            // enqueue returns at once; the server's reply is handled only in ReportCallback.
            new RealCall(client,request,false).enqueue(new ReportCallback(reporter));
        }
        else if (which==1) {
            activity.changed=true;
            // editMode true sends the text to editComment; false sends it to saveComment.
            if (activity.editMode)
                activity.editComment(text);
            else
                activity.saveComment(text);
        }
    }

}
