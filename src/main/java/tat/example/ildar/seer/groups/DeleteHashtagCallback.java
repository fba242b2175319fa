package tat.example.ildar.seer.groups;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

import tat.example.ildar.seer.R;

/**
 * The delete of one hashtag: the server answers with the group's hashtags, which replace the list. A failed,
 * unsuccessful or unreadable answer leaves the list and says so.
 */
public final class DeleteHashtagCallback implements Callback {
    public final Group_HashTags_List_Activity.DeleteHashtagTask task;

    public DeleteHashtagCallback(Group_HashTags_List_Activity.DeleteHashtagTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        final Group_HashTags_List_Activity activity = task.activity;
        activity.runOnUiThread(() -> activity.onRequestFailed(activity.getString(R.string.group_no_connection)));
    }

    @Override
    public void onResponse(Call call, Response response) {
        final Group_HashTags_List_Activity activity = task.activity;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) throw new IOException("Unexpected code " + response);
            Group_HashTags_List_Activity.showHashTags(activity, body.string());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> activity.onRequestFailed(activity.getString(R.string.group_bad_answer)));
        }
    }
}
