/*
 * Turns a JSON array of hashtag rows into a series of UI-thread steps on the list activity:
 * startList, one HashTagAddTask per row, then endList. Each step is posted with runOnUiThread from
 * the network thread, so the steps run in the order they were posted. Any read or parse failure
 * ends in onRequestFailed.
 */
package tat.example.ildar.seer.groups;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.HashTagAddTask;

/** The group's hashtags [{"hi", "hn", "lat", "lon"}], the answer to every hashtags request: they replace the list. */
public class HashTagsLoadCallback implements Callback {
    public final Group_HashTags_List_Activity.HashTagsRequest task;

    public HashTagsLoadCallback(Group_HashTags_List_Activity.HashTagsRequest task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp calls this off the UI thread, and onResponse also calls it with a null exception,
        // so e is never read.
        task.activity.runOnUiThread(task.activity::onRequestFailed);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_HashTags_List_Activity activity = task.activity;
        try {
            JSONArray array = new JSONArray(response.body().string());
            // Posted before any row, so the list is reset first; an empty array, [], gives
            // startList(true) followed straight by endList.
            activity.runOnUiThread(() -> activity.startList(array.length() == 0));
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                // A row missing one of the four keys throws here: the rows posted before it stay,
                // and onRequestFailed is posted in place of endList.
                activity.runOnUiThread(new HashTagAddTask(activity, row.getString("hi"), row.getString("hn"),
                        row.getString("lat"), row.getString("lon")));
            }
            activity.runOnUiThread(activity::endList);
        } catch (IOException | JSONException e) {
            onFailure(call, null);
        }
    }
}
