/*
 * Checks a permission reply by reading only the first object of the JSON array. If its yes field
 * equals the text 1, MicDimOrCreateGroupRunnable is posted to the UI thread. Any other value, an
 * empty array, a failure or a parse error does nothing beyond logging.
 */
package tat.example.ildar.seer.groups;

import android.util.Log;

import java.io.IOException;

import app.handlers.MicDimOrCreateGroupRunnable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class GroupPermissionCallback implements okhttp3.Callback {
    public final Groups_List_Activity.PermissionRequest holder;

    public GroupPermissionCallback(Groups_List_Activity.PermissionRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        // Here the IOException catch is the outer one and the JSON catch the inner one, the
        // reverse of the other callbacks. The outcome is the same, since both are only logged.
        try {
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response);

            String jsonData = "";
            okhttp3.ResponseBody responseBody = response.body();
            if (responseBody != null) jsonData = responseBody.string();
            try {
                JSONArray array = new JSONArray(new JSONTokener(jsonData));
                if (array.length() != 0) {
                    JSONObject answer = array.getJSONObject(0);
                    // getString turns a numeric yes into text, so both 1 and "1" match; a missing
                    // yes throws JSONException.
                    String yes = answer.getString("yes");
                    Log.d("iiii", String.valueOf(yes));
                    if (yes.equals("1")) {
                        holder.activity.runOnUiThread(new MicDimOrCreateGroupRunnable(4, this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
