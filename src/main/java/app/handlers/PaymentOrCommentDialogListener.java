/*
 * Dialog button listener with two behaviours chosen by kind. For Main_Activity it opens
 * Pay_Activity. For Group_Comments_List_Activity it sends the typed comment as a new comment on
 * the current message. The comment path stores the text in commentText, builds a multipart form,
 * and enqueues it on the OkHttpClient of a fresh CommentSender. A CreateCommentCallback holding
 * that sender handles the reply.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountHelper;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.CreateCommentCallback;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import tat.example.ildar.seer.menu.Pay_Activity;

public final class PaymentOrCommentDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final FragmentActivity target;

    /**
     * @param target Main_Activity (kind 0) or Group_Comments_List_Activity (other kinds).
     * @param kind   0 = open payment activity, otherwise = send comment.
     */
    public PaymentOrCommentDialogListener(FragmentActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Main_Activity activity = (Main_Activity) target;
                // A finishing activity does not start Pay_Activity or touch the keyboard, and the
                // click is then ignored.
                if (!activity.isFinishing()) {
                    activity.hideKeyboard();
                    activity.startActivity(new Intent(activity, Pay_Activity.class));
                }
                break;
            }
            default: {
                // Send the typed comment to the server
                Group_Comments_List_Activity activity = (Group_Comments_List_Activity) target;
                activity.hideKeyboard();
                String comment = activity.commentEditText.getText().toString();
                // Empty text sends nothing, but the dialog is still cancelled below.
                // Whitespace-only text has a length above 0 and is sent.
                if (activity.commentEditText.getText().toString().length() > 0) {
                    // commentText is set before the form is built, and the form reads it back from
                    // the activity.
                    activity.commentText = comment;
                    Group_Comments_List_Activity.CommentSender sender =
                            activity.new CommentSender();
                    MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                    formBuilder.setType(MultipartBody.FORM);
                    formBuilder.addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
                    formBuilder.addFormDataPart("message_id", activity.messageId);
                    formBuilder.addFormDataPart("group_id", activity.groupId);
                    // answer_id is always sent as an empty string on this path.
                    formBuilder.addFormDataPart("answer_id", "");
                    formBuilder.addFormDataPart("comment_text", activity.commentText);
                    MultipartBody form = formBuilder.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    RequestUrls.setUrl(new StringBuilder(), activity.serverUrl, "groups/comments/create_comment.php", requestBuilder);
                    requestBuilder.method("POST", form);
                    Request request = requestBuilder.build();
                    // The call uses the sender's own client, and the callback is given the same
                    // sender, so the response is handled by the CommentSender that made the
                    // request.
                    OkHttpClient client = sender.client;
                    new RealCall(client, request, false).enqueue(new CreateCommentCallback(sender));
                }
                // Cancelling after enqueue does not stop the request; the dialog closes while the
                // comment may still be in flight.
                dialog.cancel();
                break;
            }
        }
    }
}
