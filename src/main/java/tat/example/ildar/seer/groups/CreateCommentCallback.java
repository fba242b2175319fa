/*
 * Handles the server's answer to posting a group comment. A non-empty JSON array clears the draft
 * and edit mode, marks the activity as changed and posts a CommentListResetTask that loads the
 * list again. An empty array, an unreadable body or bad JSON falls through to onFailure, which
 * shows the send-failed message and leaves commentText as it was.
 */
package tat.example.ildar.seer.groups;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import app.callbacks2.CommentListResetTask;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/**
 * Answer to a new comment (PaymentOrCommentDialogListener): a non-empty array when it was saved;
 * the draft is then dropped and the comments load anew. A comment not sent stays the draft.
 */
public final class CreateCommentCallback implements Callback {
    public final Group_Comments_List_Activity.CommentSender sender;

    public CreateCommentCallback(Group_Comments_List_Activity.CommentSender sender) {
        this.sender = sender;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sender.activity.showMessage(sender.activity.getString(R.string.gmsg_send_failed));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_Comments_List_Activity activity = sender.activity;
        // try-with-resources closes the response on every path, including the early return after
        // success.
        try (response) {
            if (new JSONArray(response.body().string()).length() != 0) {
                activity.runOnUiThread(() -> {
                    activity.commentText = "";
                    activity.editMode = false;
                    activity.changed = true;
                });
                // Called from this callback thread directly, after the UI update above has only
                // been queued.
                activity.showMessage(activity.getString(R.string.gmsg_comment_sent));
                activity.runOnUiThread(new CommentListResetTask(activity));
                return;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // Reached on an empty array as well as after a caught error.
        onFailure(call, null);
    }
}
