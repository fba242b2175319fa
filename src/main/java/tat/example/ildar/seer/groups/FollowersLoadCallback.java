package tat.example.ildar.seer.groups;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.FollowerListUpdater;
import tat.example.ildar.seer.R;

/**
 * A page of followers: [{"name", "about", "ava", "tot"}] (the profile's name and about text, the
 * small avatar's path on the server, and how many followers are shown once that row is). Each row is posted as a FollowerListUpdater, then the page's end.
 */
public final class FollowersLoadCallback implements Callback {
    public final Group_Followers_List_Activity.FollowersRequest request;

    public FollowersLoadCallback(Group_Followers_List_Activity.FollowersRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        final Group_Followers_List_Activity activity = request.activity;
        activity.runOnUiThread(() -> activity.onRequestFailed(activity.getString(R.string.group_no_connection)));
    }

    @Override
    public void onResponse(Call call, Response response) {
        final Group_Followers_List_Activity activity = request.activity;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) throw new IOException("Unexpected code " + response);
            final JSONArray array = new JSONArray(body.string());
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                activity.runOnUiThread(new FollowerListUpdater(i, array.length(), row.getInt("tot"),
                        row.getString("name"), row.getString("about"), row.getString("ava"), activity));
            }
            activity.runOnUiThread(() -> activity.onPageLoaded(array.length()));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> activity.onRequestFailed(activity.getString(R.string.group_bad_answer)));
        }
    }
}
