/*
 * Confirms a notice change: a non-empty JSON array reply shows the group_notice_change message and
 * clears the activity's pendingNotice. An empty array, a bad status, unreadable JSON or a network
 * failure is only logged or ignored, and pendingNotice stays as it was.
 */
package tat.example.ildar.seer.groups;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import tat.example.ildar.seer.R;

public final class GroupNoticeCallback implements okhttp3.Callback {
    public final Group_Messages_List_Activity.NoticeRequest request;

    public GroupNoticeCallback(Group_Messages_List_Activity.NoticeRequest request) {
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
                    // showMessage is called straight from the callback thread, not through
                    // runOnUiThread.
                    request.activity.showMessage(request.activity.getResources().getString(R.string.group_notice_change));
                    // Cleared only after a confirmed change, so a failed request keeps the pending
                    // text.
                    request.activity.pendingNotice = "";
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
