/*
 * Parses one page of group messages on OkHttp's thread and hands everything to the UI thread as
 * posted runnables, in order. First comes the paging bookkeeping, then one MessageItemLoader per
 * message, then DispatchRunnable 2. Because posts from a background thread run in the order they
 * were made, the bookkeeping sees the row count before any row of this page is added, and the
 * closing dispatch runs after the last row. The state it shares is the static messagesList and the
 * activity's paging fields (loadOffset, allLoaded, isLoading, insertStart, insertCount).
 */
package tat.example.ildar.seer.groups;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.callbacks.DispatchRunnable;
import app.callbacks2.MessageItemLoader;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * A page of messages, newest first: [{"id", "now", "time", "name", "user_id", "avatar", "number",
 * "pictures", "comments", "likes", "reposts", "type", "image", "video", "audio", "link", "text"}]
 * ("now" the server's clock, "time" the message's, in seconds). Each message becomes a
 * MessageItemLoader; then the progress hides (DispatchRunnable 2), also after a failure.
 */
public final class GroupMessagesLoadCallback implements Callback {
    public final Group_Messages_List_Activity.MessagesLoader loader;

    public GroupMessagesLoadCallback(Group_Messages_List_Activity.MessagesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Cleared on failure so a later scroll can ask again; on success this callback clears it
        // only for an empty page.
        loader.activity.runOnUiThread(() -> loader.activity.isLoading = false);
        loader.activity.runOnUiThread(new DispatchRunnable(2, this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_Messages_List_Activity activity = loader.activity;
        // Closing the response here also covers the case where parsing throws.
        try (response) {
            JSONArray array = new JSONArray(response.body().string());
            int count = array.length();
            // A short page is the last. The rows go in after those loaded (MessageItemLoader
            // notifies that range after its last row).
            activity.runOnUiThread(() -> {
                // Runs before this page's rows are added, so the size is the number already shown;
                // e.g. 20 rows loaded and a page of 20 gives insertStart 20, insertCount 20, and
                // loadOffset grows by 20.
                activity.insertStart = Group_Messages_List_Activity.messagesList.size();
                activity.insertCount = count;
                activity.loadOffset += count;
                // A page exactly PAGE_SIZE long leaves allLoaded false, so one more request is
                // made and its empty answer ends the paging.
                activity.allLoaded = count < Group_Messages_List_Activity.PAGE_SIZE;
                if (count == 0) {
                    activity.isLoading = false;
                }
            });
            for (int i = 0; i < count; i++) {
                JSONObject message = array.getJSONObject(i);
                // The server names its own files by their path under the base URL.
                String image = message.getString("image");
                // Empty image strings and absolute "http" links pass unchanged; a path such as
                // "uploads/a.jpg" becomes baseUrl + "uploads/a.jpg". i and count tell the loader
                // which row is the page's last.
                activity.runOnUiThread(new MessageItemLoader(message.getInt("avatar"), message.getInt("number"),
                        message.getInt("pictures"), message.getInt("comments"), message.getInt("likes"),
                        message.getInt("reposts"), message.getInt("type"), i, count, message.getLong("now"),
                        message.getLong("time"), message.getLong("id"), message.getString("name"),
                        message.getString("user_id"), message.getString("id"), image.isEmpty() || image.startsWith("http") ? image : activity.baseUrl + image,
                        message.getString("video"), message.getString("audio"), message.getString("link"),
                        message.getString("text"), activity));
            }
            activity.runOnUiThread(new DispatchRunnable(2, this));
        } catch (IOException | JSONException e) {
            // A JSON error inside the loop comes here after the bookkeeping and earlier rows were
            // already posted; those stay, and the progress still hides.
            onFailure(call, null);
        }
    }
}
