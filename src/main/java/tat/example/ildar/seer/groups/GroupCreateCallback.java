/*
 * Reads the server's answer to a group-creation request on OkHttp's callback thread. If a logo was
 * chosen, it uploads the logo for the new group id, blocking that same thread. It then reports the
 * outcome to Group_Create_Activity on the UI thread through onCreateFinished. Any network or JSON
 * error ends as onCreateFinished(false, ...) with the generic error text.
 */
package tat.example.ildar.seer.groups;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

import app.account.AccountHelper;
import tat.example.ildar.seer.R;

/**
 * The answer to create_group.php: [{"gi": the new group's id}], or [] when refused. A chosen logo
 * is then sent as the new group's picture, and the screen closes.
 */
public final class GroupCreateCallback implements Callback {
    public final Group_Create_Activity.CreateGroupTask task;

    public GroupCreateCallback(Group_Create_Activity.CreateGroupTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Group_Create_Activity activity = task.activity;
        // OkHttp calls this on its own thread, so the activity is only touched through
        // runOnUiThread.
        activity.runOnUiThread(() -> activity.onCreateFinished(false,
                activity.getString(R.string.AnErrorOccurredDuringTheOperatio)));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_Create_Activity activity = task.activity;
        try {
            // A refusal's empty array makes getJSONObject(0) throw JSONException, which ends in
            // the error message below.
            String groupId = new JSONArray(response.body().string()).getJSONObject(0).getString("gi");
            if (activity.logoSelected) {
                activity.uploading = true;
                File file = new File(activity.logoPath);
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()))
                        .addFormDataPart("group_id", groupId)
                        .addFormDataPart("image", file.getName(), RequestBody.create(file, MediaType.get("image/*")))
                        .build();
                try {
                    // execute() blocks this callback until the upload ends, so "group created" is
                    // shown only after the picture was sent or failed; that response is closed
                    // unread.
                    task.client.newCall(new Request.Builder().url(activity.serverUrl + "groups/control/change_group_avatar.php")
                            .post(body).build()).execute().close();
                } catch (IOException e) {
                    e.printStackTrace(); // the group stands without its logo
                }
            }
            activity.runOnUiThread(() -> activity.onCreateFinished(true, activity.getString(R.string.group_created)));
        } catch (IOException | JSONException e) {
            // onFailure never reads its exception, so null is enough here.
            onFailure(call, null);
        }
    }
}
