package tat.example.ildar.seer.groups;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Once a reply arrives, onShortLink is called once, with "" standing for every failure.
 */
public final class ShortLinkCallback implements okhttp3.Callback {
    public final Group_Messages_List_Activity.ShortLinkRequest holder;

    public ShortLinkCallback(Group_Messages_List_Activity.ShortLinkRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        final Group_Messages_List_Activity.ShortLinkRequest ref =
                holder;
        try {
            try {

                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);

                String jsonData = "";
                okhttp3.ResponseBody responseBody = response.body();
                if (responseBody != null) jsonData = responseBody.string();
                JSONObject jsonObject = new JSONObject(new JSONTokener(jsonData));
                // An empty object gives "" here. A missing "shortLink" key also gives "", through
                // the JSONException handler.
                if (jsonObject.length() != 0) {
                    String shortLink = jsonObject.getString("shortLink");
                    Group_Messages_List_Activity.onShortLink(ref.activity, shortLink);
                }else{
                    Group_Messages_List_Activity.onShortLink(ref.activity, "");
                }

            }catch (IOException e) {
                e.printStackTrace();
                Group_Messages_List_Activity.onShortLink(ref.activity, "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Group_Messages_List_Activity.onShortLink(ref.activity, "");
        }
    }
}
