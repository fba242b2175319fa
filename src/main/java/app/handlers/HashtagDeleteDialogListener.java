/*
 * Dialog button listener whose type chooses the action. Type 0 records a positive answer to the
 * likeapp prompt on Main_Activity, the counterpart of LikeAppNoListener, and any other value
 * deletes the selected hashtag from Group_HashTags_List_Activity. The delete path posts a
 * multipart form to the server and hands the asynchronous reply to DeleteHashtagCallback through a
 * new DeleteHashtagTask.
 */
package app.handlers;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.MultipartBody;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.DeleteHashtagCallback;
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

public final class HashtagDeleteDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final FragmentActivity activity;

    public HashtagDeleteDialogListener(FragmentActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                Main_Activity mainActivity = (Main_Activity) activity;
                mainActivity.onUiClick();
                mainActivity.saveFlag("likeapp", true);
                dialog.cancel();
                break;
            default:
                Group_HashTags_List_Activity hashtagsActivity = (Group_HashTags_List_Activity) activity;
                // Nothing is sent while the activity is finishing, and in that case the dialog is
                // not cancelled here either.
                if (!hashtagsActivity.isFinishing()) {
                    // This inner-class task is bound to this activity instance; its client sends
                    // the call, and the callback receives the task.
                    Group_HashTags_List_Activity.DeleteHashtagTask task = hashtagsActivity.new DeleteHashtagTask();
                    MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                    formBuilder.setType(MultipartBody.FORM);
                    // The form carries the user id, read through the content resolver, and the
                    // hashtagId currently held by the activity.
                    formBuilder.addFormDataPart("user_id", AccountHelper.getUserId(hashtagsActivity.getContentResolver()));
                    formBuilder.addFormDataPart("hashtag_id", hashtagsActivity.hashtagId);
                    MultipartBody form = formBuilder.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    RequestUrls.setUrl(new StringBuilder(), hashtagsActivity.baseUrl, "groups/hashtags/delete_hashtag.php", requestBuilder);
                    requestBuilder.method("POST", form);
                    Request request = requestBuilder.build();
                    OkHttpClient client = task.client;
                    // enqueue runs the call on OkHttp's dispatcher threads, so this method returns
                    // before the server answers.
                    new RealCall(client, request, false).enqueue(new DeleteHashtagCallback(task));
                }
                break;
        }
    }
}
