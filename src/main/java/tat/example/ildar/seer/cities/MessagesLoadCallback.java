/*
 * Turns the server's JSON array of city messages into list items. Each message is posted to the UI
 * thread as a MessageItemBuilder carrying its index and the array length, and the ids of messages
 * whose "img" is "1" are first collected in imageMessageIds. done then hides the loading view and
 * clears isLoading itself when nothing arrived. mode picks the follow-up: 0 shows an empty-list
 * message, and 2 marks the older messages as exhausted when the page is short.
 */
package tat.example.ildar.seer.cities;

import android.view.View;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.MessageItemBuilder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/** Answer to a load of city messages; each goes to the list through MessageItemBuilder. */
public final class MessagesLoadCallback implements Callback {
    public final City_Messages_List_Activity activity;
    public final int mode;

    public MessagesLoadCallback(City_Messages_List_Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        done(0);
    }

    @Override
    public void onResponse(Call call, Response response) {
        int count = 0;
        try {
            JSONArray array = new JSONArray(response.body().string());
            count = array.length();
            // A bad row throws and ends the loop. Rows before it have already been posted, but
            // count becomes 0 in the catch.
            for (int i = 0; i < count; i++) {
                JSONObject message = array.getJSONObject(i);
                String messageId = message.getString("message_id");
                if (message.getString("img").equals("1")) {
                    activity.imageMessageIds.add(messageId);
                }
                activity.runOnUiThread(new MessageItemBuilder(message.getInt("status"), message.getInt("gender"), message.getInt("likes"),
                        message.getInt("reposts"), i, count, message.getLong("server_time"), message.getLong("time"), message.getLong("user_id"),
                        message.getString("text"), message.getString("user_name"), messageId, message.getString("avatar"),
                        message.getString("city"), activity));
            }
        } catch (Exception e) {
            count = 0;
        }
        done(count);
    }

    private void done(int received) {
        activity.runOnUiThread(() -> {
            activity.loadingView.setVisibility(View.GONE);
            // A failed or empty answer reports 0, so it takes this branch exactly as an empty list
            // does.
            if (received == 0) {
                // No MessageItemBuilder ran, so nothing else clears the flag.
                activity.isLoading = false;
                if (mode == 0) {
                    activity.showMessage(activity.getString(R.string.city_no_messages));
                }
            }
            // For example, if PAGE_SIZE were 20, a mode 2 answer of 12 rows, or a failure counted
            // as 0, sets olderLoaded.
            if (mode == 2 && received < City_Messages_List_Activity.PAGE_SIZE) {
                activity.olderLoaded = true;
            }
        });
    }
}
