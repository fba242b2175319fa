/*
 * Confirms a warning change: a non-empty JSON array reply shows the group_warning_change message
 * and clears the activity's pendingWarning. An empty array, a bad status, unreadable JSON or a
 * network failure is only logged, so pendingWarning keeps its text.
 */
package tat.example.ildar.seer.groups;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import tat.example.ildar.seer.R;

public final class GroupWarningCallback implements okhttp3.Callback{
    public final Group_Messages_List_Activity.WarningRequest request;

    public GroupWarningCallback(Group_Messages_List_Activity.WarningRequest request) {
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
                JSONArray array = new JSONArray(new JSONTokener(jsonData));
                if (array.length() != 0) {
                    // showMessage runs on the OkHttp callback thread here, with no runOnUiThread
                    // around it.
                    request.activity.showMessage(request.activity.getResources().getString(R.string.group_warning_change));
                    // Cleared only once the server returns a non-empty array.
                    request.activity.pendingWarning = "";
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
