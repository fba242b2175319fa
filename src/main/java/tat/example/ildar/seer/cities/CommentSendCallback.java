/*
 * Handles the server's answer after a city comment is posted. A non-empty JSON array clears the
 * draft, confirms with a toast and reloads the comments through CommentsRunnable, while an empty
 * one opens the profile dialog instead. OkHttp calls these methods on its own worker thread, so
 * every activity change is posted to the UI thread. Any read or parse error shows the same toast
 * as a network failure.
 */
package tat.example.ildar.seer.cities;

import java.io.IOException;

import org.json.JSONArray;

import app.callbacks.CommentsRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/**
 * Answer to a sent comment: [{"comment_id": ...}], then the comments load again; [] when the
 * device has no profile, then the profile dialog is offered.
 */
public final class CommentSendCallback implements Callback {
    public final City_Comments_List_Activity.CommentSendTask task;

    public CommentSendCallback(City_Comments_List_Activity.CommentSendTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        City_Comments_List_Activity activity = task.activity;
        activity.runOnUiThread(() -> activity.showToast(R.string.AnErrorOccurredDuringTheOperatio));
    }

    @Override
    public void onResponse(Call call, Response response) {
        City_Comments_List_Activity activity = task.activity;
        try {
            // Only the array's length is checked and its content is never read, so any non-empty
            // array counts as success.
            if (new JSONArray(response.body().string()).length() != 0) {
                activity.runOnUiThread(() -> {
                    activity.commentText = "";
                    activity.showToast(R.string.city_comment_sent);
                });
                // Both runnables go to the same UI queue in order, so the draft is already empty
                // when the reload runs.
                activity.runOnUiThread(new CommentsRunnable(0, activity));
            } else {
                activity.runOnUiThread(activity::showProfileDialog);
            }
        } catch (Exception e) {
            // onFailure ignores its exception argument, so passing null only reuses the error
            // toast.
            onFailure(call, null);
        }
    }
}
