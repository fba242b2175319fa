/*
 * Handles the answer to deleting a group comment. A non-empty array shows the deleted message,
 * then on the UI thread marks the activity changed, clears selectedCommentId and hides commentBar,
 * and finally posts CommentListResetTask to reload. An empty array only hides the loading
 * indicator, with no message. A network or parse error shows the send-failed message and then
 * hides it.
 */
package tat.example.ildar.seer.groups;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import app.callbacks2.CommentListResetTask;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/**
 * Answer to a comment deletion (ConfirmDeleteDialogListener): a non-empty array when it was
 * deleted; the comments then load anew. Otherwise the loading indicator hides.
 */
public final class DeleteCommentCallback implements Callback {
    public final Group_Comments_List_Activity.DeleteCommentTask task;

    public DeleteCommentCallback(Group_Comments_List_Activity.DeleteCommentTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        task.activity.showMessage(task.activity.getString(R.string.gmsg_send_failed));
        task.activity.hideLoading();
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_Comments_List_Activity activity = task.activity;
        // The response is closed on every path, including the return after success.
        try (response) {
            if (new JSONArray(response.body().string()).length() != 0) {
                activity.showMessage(activity.getString(R.string.gmsg_comment_deleted));
                activity.runOnUiThread(() -> {
                    activity.changed = true;
                    activity.selectedCommentId = "";
                    activity.commentBar.setVisibility(View.GONE);
                });
                // Queued after the state reset, so the reload runs with no comment selected.
                activity.runOnUiThread(new CommentListResetTask(activity));
                return;
            }
            // Only an empty array reaches this line, and no message is shown for it.
            activity.hideLoading();
        } catch (IOException | JSONException e) {
            onFailure(call, null);
        }
    }
}
