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
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import app.account.AccountHelper;
import tat.example.ildar.seer.R;

/**
 * The answer to create_group.php: [{"gi": the new group's id}]. A chosen logo is then sent as the
 * new group's picture, and the screen closes; an empty or unreadable answer leaves the form.
 */
public final class GroupCreateCallback implements Callback {
    public final Group_Create_Activity.CreateGroupTask task;

    public GroupCreateCallback(Group_Create_Activity.CreateGroupTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        final Group_Create_Activity activity = task.activity;
        activity.runOnUiThread(() -> activity.onCreateFinished(false, activity.getString(R.string.group_no_connection)));
    }

    @Override
    public void onResponse(Call call, Response response) {
        final Group_Create_Activity activity = task.activity;
        String groupId;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) throw new IOException("Unexpected code " + response);
            JSONArray array = new JSONArray(body.string());
            if (array.length() == 0) {
                activity.runOnUiThread(() -> activity.onCreateFinished(false,
                        activity.getString(R.string.AnErrorOccurredDuringTheOperatio)));
                return;
            }
            groupId = array.getJSONObject(0).getString("gi");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> activity.onCreateFinished(false, activity.getString(R.string.group_bad_answer)));
            return;
        }
        if (activity.logoSelected) sendLogo(activity, groupId);
        activity.runOnUiThread(() -> activity.onCreateFinished(true, activity.getString(R.string.group_created)));
    }

    /** Sends the logo as the new group's picture; the group stands even if this fails. */
    void sendLogo(Group_Create_Activity activity, String groupId) {
        activity.uploading = true;
        File file = new File(activity.logoPath);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()))
                .addFormDataPart("group_id", groupId)
                .addFormDataPart("image", file.getName(), RequestBody.create(file, MediaType.get("image/*")))
                .build();
        Request request = new Request.Builder().url(activity.serverUrl + "groups/control/change_group_avatar.php")
                .post(body).build();
        try (Response answer = task.client.newCall(request).execute()) {
            if (!answer.isSuccessful()) throw new IOException("Unexpected code " + answer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
