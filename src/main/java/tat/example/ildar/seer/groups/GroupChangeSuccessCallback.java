/*
 * Confirms a group change: a non-empty JSON array in the reply posts a SuccessAction on the UI
 * thread. Every other outcome is only logged, so the activity hears nothing: a network failure, a
 * bad status, an unreadable body or an empty array.
 */
package tat.example.ildar.seer.groups;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public final class GroupChangeSuccessCallback implements okhttp3.Callback {
    public final Group_Change_Activity.ChangeSuccessRequest holder;

    public GroupChangeSuccessCallback(Group_Change_Activity.ChangeSuccessRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        try {
            try {
                // A non-success status becomes an IOException, so the inner catch logs it like a
                // read error.
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);
                String jsonData = "";
                okhttp3.ResponseBody responseBody = response.body();
                if (responseBody != null) jsonData = responseBody.string();

                JSONArray array = new JSONArray(new JSONTokener(jsonData));
                if (array.length() != 0) {
                    holder.activity.runOnUiThread(new results.SuccessAction(1, this));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e)

        {
            e.printStackTrace();
        }
    }
}
