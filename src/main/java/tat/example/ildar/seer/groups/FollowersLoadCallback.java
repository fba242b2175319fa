/*
 * Parses a page of group followers and posts one FollowerListUpdater per row to the UI thread,
 * with the row's index, the page length and its "tot" value. It then posts onPageLoaded with the
 * page length. The runnables are queued in that order, so onPageLoaded runs after every row of the
 * page. A network failure, an unreadable body or a row missing a field calls onRequestFailed on
 * the UI thread.
 */
package tat.example.ildar.seer.groups;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.FollowerListUpdater;

/**
 * A page of followers [{"name", "about", "ava", "tot"}] ("ava" the avatar's path, "tot" how many
 * are shown once that row is), each row posted as a FollowerListUpdater.
 */
public final class FollowersLoadCallback implements Callback {
    public final Group_Followers_List_Activity.FollowersRequest request;

    public FollowersLoadCallback(Group_Followers_List_Activity.FollowersRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        request.activity.runOnUiThread(request.activity::onRequestFailed);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_Followers_List_Activity activity = request.activity;
        try {
            JSONArray array = new JSONArray(response.body().string());
            // An empty array posts no rows and then onPageLoaded(0).
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                activity.runOnUiThread(new FollowerListUpdater(i, array.length(), row.getInt("tot"),
                        row.getString("name"), row.getString("about"), row.getString("ava"), activity));
            }
            activity.runOnUiThread(() -> activity.onPageLoaded(array.length()));
        } catch (IOException | JSONException e) {
            // A bad row reaches this after the earlier rows were already posted, so those rows
            // still run before onRequestFailed.
            onFailure(call, null);
        }
    }
}
