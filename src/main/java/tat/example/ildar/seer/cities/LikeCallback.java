/*
 * Takes the server's like count after a like or unlike and stores it on the comments activity. It
 * then runs RemoveLikeRunnable or LikeRunnable, depending on the unlike flag given at
 * construction. Both steps are posted to the UI thread in that order, so the runnable already sees
 * the new count.
 */
package tat.example.ildar.seer.cities;

import java.io.IOException;

import org.json.JSONArray;

import app.callbacks.LikeRunnable;
import app.callbacks.RemoveLikeRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/** Answer to a like or unlike ([{"likes": n}]): the count is kept and the like recorded or removed. */
public final class LikeCallback implements Callback {
    public final City_Comments_List_Activity activity;
    public final boolean unlike;

    public LikeCallback(City_Comments_List_Activity activity, boolean unlike) {
        this.activity = activity;
        this.unlike = unlike;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> activity.showToast(R.string.AnErrorOccurredDuringTheOperatio));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // An empty array or a row without an integer "likes" throws here and ends in the error
            // toast.
            int likes = new JSONArray(response.body().string()).getJSONObject(0).getInt("likes");
            activity.runOnUiThread(() -> activity.likes = likes);
            activity.runOnUiThread(unlike ? new RemoveLikeRunnable(activity) : new LikeRunnable(0, activity));
        } catch (Exception e) {
            onFailure(call, null);
        }
    }
}
