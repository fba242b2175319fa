package tat.example.ildar.seer.cities;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import app.callbacks.LikeRunnable;
import app.callbacks.RemoveLikeRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Answer to a like ([{"likes": n}], the new count). The count is kept, then the like is recorded
 * (LikeRunnable kind 0) or, for an unlike, removed (RemoveLikeRunnable); both refresh the view.
 */
public final class LikeCallback implements Callback {
    public final City_Comments_List_Activity.LikeTask task;
    /** True when this was an unlike. */
    public final boolean unlike;

    public LikeCallback(City_Comments_List_Activity.LikeTask task, boolean unlike) {
        this.task = task;
        this.unlike = unlike;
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
                int likes = array.getJSONObject(0).getInt("likes");
                activity.runOnUiThread(() -> activity.likes = likes);
                activity.runOnUiThread(unlike ? new RemoveLikeRunnable(activity) : new LikeRunnable(0, activity));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> activity.showToast(R.string.AnErrorOccurredDuringTheOperatio));
        }
    }
}
