package tat.example.ildar.seer.feed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Answer to a feed page: an array of posts {"gi": group id, "gn": group name, "mi": message id,
 * "un": author's name, "mt": text, "cc": comment count}, handed to the feed on the UI thread.
 */
public final class FeedLoadCallback implements Callback {
    public final Feed_Posts_List_Activity activity;
    public final int page;

    public FeedLoadCallback(Feed_Posts_List_Activity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        activity.runOnUiThread(activity::loadFailed);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            JSONArray array = new JSONArray(body.string());
            ArrayList<Feed_Posts_List_Activity.FeedPost> loaded = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject post = array.getJSONObject(i);
                loaded.add(new Feed_Posts_List_Activity.FeedPost(
                        Long.parseLong(post.getString("gi")),
                        post.getString("gn"),
                        post.getString("mi"),
                        post.getString("un"),
                        post.getString("mt"),
                        post.getInt("cc")));
            }
            activity.runOnUiThread(() -> activity.showPosts(page, loaded));
        } catch (IOException | JSONException | NumberFormatException e) {
            e.printStackTrace();
            activity.runOnUiThread(activity::loadFailed);
        }
    }
}
