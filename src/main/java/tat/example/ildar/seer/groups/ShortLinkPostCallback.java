/*
 * Turns a short-link reply into a MessageRepostTask posted to the UI thread, carrying the
 * shortLink value from a non-empty JSON object. An empty object, a bad status, unreadable JSON or
 * a missing shortLink key each post the task with an empty string, so the task is still posted. A
 * network failure is only logged and posts no task.
 */
package tat.example.ildar.seer.groups;

import app.callbacks2.MessageRepostTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ShortLinkPostCallback implements okhttp3.Callback {
    public final Group_Messages_List_Activity.ShortLinkPostRequest request;

    public ShortLinkPostCallback(Group_Messages_List_Activity.ShortLinkPostRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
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
                // A reply like {"shortLink": "x"} passes x on, while {} has length 0 and takes the
                // else branch.
                JSONObject reply = new JSONObject(new JSONTokener(jsonData));
                if (reply.length() != 0) {
                    String shortLink = reply.getString("shortLink");
                    request.activity.runOnUiThread(new MessageRepostTask(request.activity, shortLink));
                }else{
                    request.activity.runOnUiThread(new MessageRepostTask(request.activity, ""));
                }

            }catch (IOException e) {
                e.printStackTrace();
                request.activity.runOnUiThread(new MessageRepostTask(request.activity, ""));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            request.activity.runOnUiThread(new MessageRepostTask(request.activity, ""));
        }

    }
}
