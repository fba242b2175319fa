package tat.example.ildar.seer.cities;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import app.callbacks.CommentsRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Answer to a sent comment: [{"comment_id": ...}] when it was stored, then the comments are loaded
 * again (CommentsRunnable kind 0); [] when the server refused it because this device has no
 * profile, then the profile dialog is offered.
 */
public final class CommentSendCallback implements Callback {
    public final City_Comments_List_Activity.CommentSendTask task;

    public CommentSendCallback(City_Comments_List_Activity.CommentSendTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        City_Comments_List_Activity activity = task.outer;
        activity.runOnUiThread(() -> activity.showToast(R.string.AnErrorOccurredDuringTheOperatio));
    }

    @Override
    public void onResponse(Call call, Response response) {
        City_Comments_List_Activity activity = task.outer;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            JSONArray array = new JSONArray(body != null ? body.string() : "");
            if (array.length() != 0) {
                activity.runOnUiThread(() -> {
                    activity.commentText = "";
                    activity.showToast(R.string.city_comment_sent);
                });
                activity.runOnUiThread(new CommentsRunnable(0, activity));
            } else {
                activity.runOnUiThread(activity::showProfileDialog);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> activity.showToast(R.string.AnErrorOccurredDuringTheOperatio));
        }
    }
}
