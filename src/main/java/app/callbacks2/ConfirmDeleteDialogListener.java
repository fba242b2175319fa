/*
 * Serves two confirmation dialogs chosen by dialogType. Type 0 casts the context to the comments
 * screen and, on option 0, posts a delete request for the selected comment. Every other type casts
 * the context to the hashtag list screen and forwards the confirmation. The context must match the
 * type, or the cast throws ClassCastException.
 */
package app.callbacks2;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountHelper;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.groups.DeleteCommentCallback;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

public final class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {
    public final int dialogType;
    public final AppCompatActivity context;

    public ConfirmDeleteDialogListener(AppCompatActivity context, int type) {
        this.dialogType = type;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (dialogType) {
            case 0: {
                Group_Comments_List_Activity activity = (Group_Comments_List_Activity) context;
                // Options other than 0 end here without sending a request.
                if (which == 0) {
                    activity.showLoading();
                    // The task only supplies its OkHttpClient here; the DeleteCommentCallback
                    // built from the task receives the reply.
                    Group_Comments_List_Activity.DeleteCommentTask task = activity.new DeleteCommentTask();
                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                    bodyBuilder.setType(MultipartBody.FORM);
                    bodyBuilder.addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
                    bodyBuilder.addFormDataPart("comment_id", activity.selectedCommentId);
                    // Unlike the report request, deletion also sends group_id, which is read from
                    // the activity at click time.
                    bodyBuilder.addFormDataPart("group_id", activity.groupId);
                    MultipartBody body = bodyBuilder.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    RequestUrls.setUrl(new StringBuilder(), activity.baseUrl, "groups/comments/delete_comment.php", requestBuilder);
                    requestBuilder.method("POST", body);
                    Request request = requestBuilder.build();
                    OkHttpClient client = task.client;
                    new RealCall(client, request, false).enqueue(new DeleteCommentCallback(task));
                }
                return;
            }
            default: {
                // This branch ignores which, so any button value calls onDialogConfirmed.
                Group_HashTags_List_Activity activity = (Group_HashTags_List_Activity) context;
                activity.onDialogConfirmed();
                return;
            }
        }
    }
}
