/*
 * Completes creating a city message. The server's answer supplies the new message id, and if the
 * user picked a picture it is read through the content resolver and uploaded as a multipart form
 * to the media server. The upload runs synchronously on this same OkHttp callback thread, and only
 * after it does the screen close. The progressView and the sending flag are reset only on the
 * failure path, because success finishes the activity instead. Any error, including a missing id,
 * an unreadable picture or an upload call that throws, goes through onFailure on the UI thread.
 */
package tat.example.ildar.seer.cities;

import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/**
 * Answer to a new message: [{"message_id": ...}] when stored; a picked picture is then uploaded
 * under that id and the screen closes. [] or a failure keeps the screen open for another try.
 */
public final class CreateMessageCallback implements Callback {
    public final City_Create_Message_Activity.CreateMessageTask task;

    public CreateMessageCallback(City_Create_Message_Activity.CreateMessageTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        City_Create_Message_Activity activity = task.activity;
        activity.runOnUiThread(() -> {
            activity.progressView.setVisibility(View.GONE);
            activity.sending = false;
            activity.showToast(activity.getString(R.string.AnErrorOccurredDuringTheOperatio));
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        City_Create_Message_Activity activity = task.activity;
        try {
            // getJSONObject(0) throws on [], so an empty answer lands in onFailure and the screen
            // stays open for another try.
            String messageId = new JSONArray(response.body().string()).getJSONObject(0).getString("message_id");
            if (activity.imageUri != null) {
                byte[] image;
                try (InputStream in = activity.getContentResolver().openInputStream(activity.imageUri)) {
                    // The whole picture is held in memory as one byte array before the form is
                    // built.
                    image = in.readAllBytes();
                }
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("user_id", activity.deviceUserId())
                        .addFormDataPart("message_id", messageId)
                        .addFormDataPart("image", "image.jpg", RequestBody.create(image, MediaType.get("image/jpeg")))
                        .build();
                // execute() blocks this thread until the upload answers. The response is closed
                // unread, so only an exception from the call counts as a failure.
                task.client.newCall(new Request.Builder().url(activity.mediaServer + "cities/messages/upload_image.php")
                        .post(body).build()).execute().close();
            }
            activity.runOnUiThread(() -> {
                activity.showToast(activity.getString(R.string.city_message_sent));
                activity.finish();
            });
        } catch (Exception e) {
            onFailure(call, null);
        }
    }
}
