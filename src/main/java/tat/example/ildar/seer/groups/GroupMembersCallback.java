/*
 * Reads a JSON array of members and hands each one's ava and name, with its index, to
 * bindMemberInfo for the message holder given at construction. Once a reply has been handled,
 * whether it could be read or not, a CallbackAction is posted to the UI thread. A network failure
 * is only logged and posts nothing.
 */
package tat.example.ildar.seer.groups;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class GroupMembersCallback implements okhttp3.Callback {
    public final Group_Messages_List_Activity.MembersRequest request;
    public final Group_Messages_List_Activity.MessagesAdapter.MessageHolder entryRef;

    public GroupMembersCallback(Group_Messages_List_Activity.MembersRequest request, Group_Messages_List_Activity.MessagesAdapter.MessageHolder entryRef) {
        this.request = request;
        this.entryRef = entryRef;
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
                    JSONObject member;
                    for (int l = 0; l < array.length(); l++) {
                        member = array.getJSONObject(l);
                        String avatarName = member.getString("ava");
                        String name = member.getString("name");
                        // Called directly on the callback's own thread, not posted through
                        // runOnUiThread. The row index l goes along, so three members give calls
                        // with 0, 1 and 2.
                        Group_Messages_List_Activity.bindMemberInfo(request.activity, entryRef, l, avatarName, name);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside both tries, so it also runs after a bad status, bad JSON or an empty array.
        request.activity.runOnUiThread(new actions.CallbackAction(1, this));
    }
}
