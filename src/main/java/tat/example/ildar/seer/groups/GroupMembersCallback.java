package tat.example.ildar.seer.groups;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Binds each member in the reply onto one message holder. Each member's avatar and name are passed
 * with its array index, so members bind in reply order.
 */
public final class GroupMembersCallback implements okhttp3.Callback {
    public final Group_Messages_List_Activity.MembersRequest activityRef;
    public final Group_Messages_List_Activity.MessagesAdapter.MessageHolder entryRef;

    public GroupMembersCallback(Group_Messages_List_Activity.MembersRequest activityRef, Group_Messages_List_Activity.MessagesAdapter.MessageHolder entryRef) {
        this.activityRef = activityRef;
        this.entryRef = entryRef;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        final Group_Messages_List_Activity.MembersRequest ref =
                activityRef;
        final Group_Messages_List_Activity.MessagesAdapter.MessageHolder av =
                entryRef;
        try {
            try {
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);

                // An absent body leaves the text empty, and the parser rejects it with a
                // JSONException.
                String jsonData = "";
                okhttp3.ResponseBody responseBody = response.body();
                if (responseBody != null) jsonData = responseBody.string();
                JSONArray array = new JSONArray(new JSONTokener(jsonData));
                if (array.length() != 0) {
                    JSONObject jsonObject;
                    // A missing "ava" or "name" key throws partway through, so later members are
                    // not bound.
                    for (int l = 0; l < array.length(); l++) {
                        jsonObject = array.getJSONObject(l);
                        String av_url = jsonObject.getString("ava");
                        String user_name = jsonObject.getString("name");
                        Group_Messages_List_Activity.bindMemberInfo(ref.activity, av, l, av_url, user_name);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after success and after any caught IOException or JSONException. onFailure
        // never reaches it.
        ref.activity.runOnUiThread(new actions.CallbackAction(1, this));
    }
}
