/*
 * Loads the groups list from a JSON array reply, posting one GroupsListUpdater per row, with its
 * unread and mention counts, to the UI thread. Each row also writes the activity's rm field. A
 * zero as status sets hasZeroStatus, and after the loop that runs handleZeroStatus on the UI
 * thread. An empty array shows the group-not-found message. Both failure and response finish by
 * clearing isLoading and posting FirstPageShownRunnable.
 */
package tat.example.ildar.seer.groups;

import app.callbacks2.GroupsListUpdater;

import android.util.Log;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import tat.example.ildar.seer.R;

public final class GroupListLoadCallback implements okhttp3.Callback {
    public final Groups_List_Activity.GroupListLoadRequest holder;

    public GroupListLoadCallback(Groups_List_Activity.GroupListLoadRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
        // No reply: the list stops loading as after a failed one.
        holder.activity.isLoading = false;
        holder.activity.runOnUiThread(new FirstPageShownRunnable(3, this));
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        try {
            try {
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);

                String jsonData = "";
                okhttp3.ResponseBody responseBody = response.body();
                if (responseBody != null) jsonData = responseBody.string();
                JSONArray array = new JSONArray(new JSONTokener(jsonData));
                Log.d("llll", String.valueOf(array));
                if (array.length() == 0) {
                    Groups_List_Activity activity = holder.activity;
                    String message = activity.getResources().getString(R.string.group_not_found_error);
                    activity.runOnUiThread(new messages.MessageAction(activity, 3, message));
                } else {
                    Log.d("kkkk1", String.valueOf(array));
                    for (int l = 0; l < array.length(); l++) {
                        final JSONObject row = array.getJSONObject(l);
                        Groups_List_Activity activity = holder.activity;
                        // rm is overwritten by every row, so after the loop it holds the last
                        // row's value: rows with rm 5, 5 and 7 leave it at 7.
                        activity.rm = row.getInt("rm");
                        String group_id = row.getString("gi");
                        String group_name = row.getString("gn");
                        int unread_count = row.getInt("uc");
                        int mentions_count = row.getInt("mc");
                        // maxPos counts all rows, so a two-row reply yields updates at positions 0
                        // and 1, both with maxPos 2.
                        final int maxPos = array.length();

                        activity.runOnUiThread(new GroupsListUpdater(unread_count,
                                mentions_count,
                                l,
                                maxPos,
                                group_id,
                                group_name,
                                activity));

                        if (row.getString("as").equals("0")) {
                            activity.hasZeroStatus =
                                    true;
                        }
                    }
                    // The lambda captures this final local. handleZeroStatus runs once per reply,
                    // not once per zero row.
                    final Groups_List_Activity activity = holder.activity;
                    if (activity.hasZeroStatus) {
                        activity.runOnUiThread(() -> Groups_List_Activity.handleZeroStatus(activity));

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e)

        {
            e.printStackTrace();
        }
        // Runs after both catches, so a failed status or malformed JSON still ends loading and
        // posts the same runnable as onFailure.
        holder.activity.isLoading = false;
        holder.activity.runOnUiThread(new FirstPageShownRunnable(3, this));

    }
}
