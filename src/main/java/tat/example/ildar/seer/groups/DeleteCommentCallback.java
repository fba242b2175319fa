package tat.example.ildar.seer.groups;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import app.callbacks2.CommentListResetTask;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Answer to a comment deletion (ConfirmDeleteDialogListener): a non-empty array when the comment
 * was deleted; the comments then load anew and the screen counts as changed. The loading indicator
 * hides otherwise.
 */
public final class DeleteCommentCallback implements Callback {
    public final Group_Comments_List_Activity.DeleteCommentTask task;

    public DeleteCommentCallback(Group_Comments_List_Activity.DeleteCommentTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        Group_Comments_List_Activity activity = task.activity;
        activity.showMessage(activity.getString(R.string.gmsg_send_failed));
        activity.runOnUiThread(() -> activity.loadingView.setVisibility(View.INVISIBLE));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_Comments_List_Activity activity = task.activity;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            if (new JSONArray(body.string()).length() != 0) {
                activity.showMessage(activity.getString(R.string.gmsg_comment_deleted));
                activity.runOnUiThread(() -> {
                    activity.changed = true;
                    activity.selectedCommentId = "";
                    activity.commentBar.setVisibility(View.GONE);
                });
                activity.runOnUiThread(new CommentListResetTask(activity));
                return;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.showMessage(activity.getString(R.string.gmsg_send_failed));
        }
        activity.runOnUiThread(() -> activity.loadingView.setVisibility(View.INVISIBLE));
    }
}
