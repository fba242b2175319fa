/*
 * Fills the groups list from a JSON array reply, posting one update per usable row to the UI
 * thread. Rows whose gi is the text null are left out of the list but are still checked for a zero
 * as status. A zero status sets the activity's hasZeroStatus flag and posts a StatusAction once
 * after the loop. An empty array shows the group-not-found message instead. Both callbacks end by
 * clearing isLoading and posting HideViewTask.
 */
package tat.example.ildar.seer.groups;

import app.callbacks2.GroupsListUpdater;
import app.callbacks2.HideViewTask;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import tat.example.ildar.seer.R;

public final class GroupItemsCallback implements okhttp3.Callback {
    public final Groups_List_Activity.GroupItemsRequest holder;

    public GroupItemsCallback(Groups_List_Activity.GroupItemsRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
        // No reply: the list stops loading as after a failed one.
        holder.activity.isLoading = false;
        holder.activity.runOnUiThread(new HideViewTask(this));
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
                if (array.length() != 0) {
                    for (int l = 0; l < array.length(); l++) {
                        final JSONObject row = array.getJSONObject(l);
                        // gi is read with getString, so a JSON null arrives as the text null, and
                        // such rows add nothing to the list.
                        if (!row.getString("gi").equals("null")) {
                            Groups_List_Activity activity = holder.activity;
                            String group_id = row.getString("gi");
                            String group_name = row.getString("gn");
                            int unread_count = row.getInt("uc");
                            // maxPos is the full array length, skipped rows included. For three
                            // rows, each update gets position 0, 1 or 2 with maxPos 3. Mentions
                            // are passed as 0 here.
                            final int maxPos = array.length();
                            activity.runOnUiThread(new GroupsListUpdater(unread_count,
                                    0,
                                    l,
                                    maxPos,
                                    group_id,
                                    group_name,
                                    activity));
                        }
                        // This check runs for every row, listed or not. The flag is only set to
                        // true here, never back, so once set it stays set on the activity.
                        if (row.getString("as").equals("0"))
                            holder.activity.hasZeroStatus =
                                    true;
                    }
                    if (holder.activity.hasZeroStatus) {
                        holder.activity.runOnUiThread(new status.StatusAction(holder.activity, 1));
                    }
                } else {
                    Groups_List_Activity activity = holder.activity;
                    String message = activity.getResources().getString(R.string.group_not_found_error);
                    activity.runOnUiThread(new messages.MessageAction(activity, 3, message));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e)

        {
            e.printStackTrace();
        }
        // Runs after both catches, so a bad status or bad JSON still ends the load.
        holder.activity.isLoading = false;
        holder.activity.runOnUiThread(new HideViewTask(this));
    }
}
