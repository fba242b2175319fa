/*
 * Handles a dialog's confirm button for two screens, chosen by kind. Kind 0 posts the city comment
 * typed into commentInput. It builds a multipart form, points it at the comment-create script on
 * the activity's server, and enqueues it on the send task's client, with CommentSendCallback
 * handling the reply. Any other kind saves the profile, clears imagePath, starts a profile update
 * and refreshes the views, unless the activity is finishing.
 */
package app.callbacks;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountHelper;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.cities.City_Comments_List_Activity;
import tat.example.ildar.seer.cities.CommentSendCallback;
import tat.example.ildar.seer.profile.My_Profile_Activity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    private final int kind;
    private final AppCompatActivity target;

    public DialogClickHandler(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                City_Comments_List_Activity activity = (City_Comments_List_Activity)target;
                activity.beforeClick();
                String input = activity.commentInput.getText().toString();

                // An empty comment sends nothing; the dialog is cancelled either way.
                if (activity.commentInput.getText().toString().length() > 0) {
                    // commentText is stored on the activity before the form is built, and the form
                    // reads it from there.
                    activity.commentText = input;

                    City_Comments_List_Activity.CommentSendTask task = activity.new CommentSendTask();
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    builder.addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
                    builder.addFormDataPart("message_id", activity.messageId);
                    // answer_id is always sent empty from this handler.
                    builder.addFormDataPart("answer_id", "");
                    builder.addFormDataPart("comment_text", activity.commentText);
                    builder.addFormDataPart("vip_status", activity.vipStatus);
                    MultipartBody requestBody = builder.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    RequestUrls.setUrl(new StringBuilder(), activity.server, "cities/comments/create_comment.php", requestBuilder);
                    requestBuilder.method("POST", requestBody);
                    Request request = requestBuilder.build();
                    OkHttpClient client = task.client;
                    // enqueue runs the request on OkHttp's dispatcher threads, so onClick returns
                    // at once and the result arrives later in CommentSendCallback.
                    new RealCall(client, request, false).enqueue(new CommentSendCallback(task));
                }
                dialog.cancel();
                break;
            }
            default: {
                My_Profile_Activity activity = (My_Profile_Activity)target;
                // A finishing activity gets no save or update, and beforeClick is not called for
                // it.
                if (!activity.isFinishing()) {
                    activity.beforeClick();
                    My_Profile_Activity.ProfileSaveTask.start(activity.new ProfileSaveTask());
                    activity.imagePath = "";
                    My_Profile_Activity.ProfileUpdateTask.start(activity.new ProfileUpdateTask(), "");
                    activity.updateViews();
                }
                break;
            }
        }
    }
}
