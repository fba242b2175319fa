/*
 * Delivers a short link from a JSON object reply to onShortLink, which is called on the callback's
 * own thread. A non-empty object must carry shortLink. An empty object, a bad status, an
 * unreadable body or a missing key each call onShortLink with an empty string instead. A network
 * failure is only logged, and onShortLink is not called.
 */
package tat.example.ildar.seer.groups;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ShortLinkCallback implements okhttp3.Callback {
    public final Group_Messages_List_Activity.ShortLinkRequest request;

    public ShortLinkCallback(Group_Messages_List_Activity.ShortLinkRequest request) {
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
                // The reply is an object, not an array as in the other callbacks. length counts
                // its keys, so {} gives 0.
                JSONObject reply = new JSONObject(new JSONTokener(jsonData));
                if (reply.length() != 0) {
                    String shortLink = reply.getString("shortLink");
                    Group_Messages_List_Activity.onShortLink(request.activity, shortLink);
                }else{
                    Group_Messages_List_Activity.onShortLink(request.activity, "");
                }

            }catch (IOException e) {
                e.printStackTrace();
                Group_Messages_List_Activity.onShortLink(request.activity, "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Group_Messages_List_Activity.onShortLink(request.activity, "");
        }
    }
}
