/*
 * Adds groups to the list from a JSON array reply, posting one GroupsListUpdater per row to the UI
 * thread. Unlike GroupItemsCallback, no row is filtered out, and mentions are passed as 0. A zero
 * as status in any row sets hasZeroStatus and posts a NoticeAction after the loop. An empty array
 * shows the group-not-found message. Both failure and response end by clearing isLoading and
 * posting ChangeDoneOrPageShownRunnable.
 */
package tat.example.ildar.seer.groups;

import app.callbacks2.GroupsListUpdater;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import tat.example.ildar.seer.R;

public final class GroupListAppendCallback implements okhttp3.Callback {
    public final Groups_List_Activity.GroupListAppendRequest holder;

    public GroupListAppendCallback(Groups_List_Activity.GroupListAppendRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
        // No reply: the list stops loading as after a failed one.
        holder.activity.isLoading = false;
        holder.activity.runOnUiThread(new ChangeDoneOrPageShownRunnable(4, this));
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
                    // Each row's position l and the total length go to the updater, so a four-row
                    // reply gives positions 0 to 3, each with maxPos 4.
                    for (int l = 0; l < array.length(); l++) {
                        // A row missing gi, gn, uc or as throws JSONException. That skips the rest
                        // of the array but still reaches the load reset below.
                        final JSONObject row = array.getJSONObject(l);
                        Groups_List_Activity activity = holder.activity;
                        String group_id = row.getString("gi");
                        String group_name = row.getString("gn");
                        int unread_count = row.getInt("uc");
                        final int maxPos = array.length();
                        activity.runOnUiThread(new GroupsListUpdater(unread_count,
                                0,
                                l,
                                maxPos,
                                group_id,
                                group_name,
                                activity));
                        if (row.getString("as").equals("0"))
                            holder.activity.hasZeroStatus =
                                    true;
                    }
                    // hasZeroStatus is read from the activity, so a flag set by an earlier reply
                    // still posts the notice when this array has no zero row, unless something
                    // cleared it meanwhile.
                    if (holder.activity.hasZeroStatus) {
                        holder.activity.runOnUiThread(new notices.NoticeAction(3, holder.activity));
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
        // Reached on success and after either catch, so a bad status or bad JSON still ends
        // loading.
        holder.activity.isLoading = false;
        holder.activity.runOnUiThread(new ChangeDoneOrPageShownRunnable(4, this));

    }
}
