/*
 * Handles the reply to a group change request and sends each outcome to the activity's UI thread.
 * A network failure and a non-success status end in the same FailureAction. A reply that can't be
 * read as a JSON array ends in a ParseFailureAction. Only a readable reply reaches the
 * imageChanged fork.
 */
package tat.example.ildar.seer.groups;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A non-empty reply either starts a FollowUpTask or posts the UI action, depending on imageChanged.
 * An empty array does nothing.
 */
public final class GroupChangeCallback implements okhttp3.Callback {
    public final Group_Change_Activity.ChangeRequest holder;

    public GroupChangeCallback(Group_Change_Activity.ChangeRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
        holder.activity.runOnUiThread(new results.FailureAction(1, this));
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        try {
            // The tries are nested. IOExceptions, including the one thrown for a bad status, are
            // caught by the inner catch, so only JSON errors reach the outer catch and its
            // different action.
            try {
                if (!response.isSuccessful())
                    throw
                            new IOException("Unexpected code " + response);

                String jsonData = "";
                okhttp3.ResponseBody responseBody = response.body();
                // Without a body the text stays empty, so the tokenizer never gets null.
                if (responseBody != null) jsonData = responseBody.string();

                JSONArray array = new JSONArray(new JSONTokener(jsonData));
                if (array.length() != 0) {
                    JSONObject first = array.getJSONObject(0);
                    if (holder.activity.imageChanged) {
                        // An inner instance of the activity's FollowUpTask is built here, so it is
                        // tied to this activity.
                        Group_Change_Activity.FollowUpTask.start(holder.activity.new FollowUpTask());
                    } else {
                        holder.activity.runOnUiThread(new ChangeDoneOrPageShownRunnable(2, holder.activity));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                holder.activity.runOnUiThread(new results.FailureAction(1, this));
            }
        } catch (JSONException e)

        {
            e.printStackTrace();
            holder.activity.runOnUiThread(new results.ParseFailureAction(1, this));
        }
    }
}
