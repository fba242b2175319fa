package tat.example.ildar.seer.cities;

import android.view.View;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.MessageItemBuilder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Answer to a load of city messages: a JSON array of {message_id, user_id, user_name, text, time,
 * server_time, status, gender, likes, reposts, avatar, city, img}, times in seconds. Each message
 * goes to the list through MessageItemBuilder (which clears isLoading after the last one). The
 * answer to a load that a newer one replaced is dropped.
 */
public final class MessagesLoadCallback implements Callback {
    public final City_Messages_List_Activity.MessagesLoader loader;

    public MessagesLoadCallback(City_Messages_List_Activity.MessagesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        City_Messages_List_Activity activity = loader.outer;
        activity.runOnUiThread(() -> {
            if (loader.generation == activity.loadGeneration) {
                activity.isLoading = false;
                activity.loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        City_Messages_List_Activity activity = loader.outer;
        int count = 0;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            JSONArray array = new JSONArray(body != null ? body.string() : "");
            if (loader.generation != activity.loadGeneration) {
                return;
            }
            count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject m = array.getJSONObject(i);
                String messageId = m.getString("message_id");
                if (m.getString("img").equals("1")) {
                    activity.imageMessageIds.add(messageId);
                }
                activity.runOnUiThread(new MessageItemBuilder(m.getInt("status"), m.getInt("gender"), m.getInt("likes"),
                        m.getInt("reposts"), i, count, m.getLong("server_time"), m.getLong("time"), m.getLong("user_id"),
                        m.getString("text"), m.getString("user_name"), messageId, m.getString("avatar"),
                        m.getString("city"), activity));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            count = 0;
        }
        final int received = count;
        activity.runOnUiThread(() -> {
            if (loader.generation != activity.loadGeneration) {
                return;
            }
            activity.loadingView.setVisibility(View.GONE);
            if (received == 0) {
                // No MessageItemBuilder ran, so nothing else clears the flag.
                activity.isLoading = false;
                if (loader.mode == 0) {
                    activity.showMessage(activity.getString(R.string.city_no_messages));
                }
            }
            if (loader.mode == 2 && received < City_Messages_List_Activity.PAGE_SIZE) {
                activity.olderLoaded = true;
            }
        });
    }
}
