package tat.example.ildar.seer.cities;

import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Answer to a new message: [{"message_id": ...}] when it was stored. A picked picture is then
 * uploaded to the media server under that id, and the screen closes. [] or a failure keeps the
 * screen open with the error message and lets the user send again.
 */
public final class CreateMessageCallback implements Callback {
    public final City_Create_Message_Activity.CreateMessageTask task;

    public CreateMessageCallback(City_Create_Message_Activity.CreateMessageTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        failed();
    }

    @Override
    public void onResponse(Call call, Response response) {
        City_Create_Message_Activity activity = task.outer;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            JSONArray array = new JSONArray(body != null ? body.string() : "");
            if (array.length() == 0) {
                failed();
                return;
            }
            String messageId = array.getJSONObject(0).getString("message_id");
            if (activity.imageUri != null) {
                uploadImage(activity, messageId);
            }
            activity.runOnUiThread(() -> {
                activity.progressView.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.city_message_sent));
                activity.finish();
            });
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            failed();
        }
    }

    /** Posts the picture (field "image") with the message id to the media server, on this thread. */
    private void uploadImage(City_Create_Message_Activity activity, String messageId) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = activity.getContentResolver().openInputStream(activity.imageUri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", activity.deviceUserId())
                .addFormDataPart("message_id", messageId)
                .addFormDataPart("image", "image.jpg", RequestBody.create(bytes.toByteArray(), MediaType.get("image/jpeg")))
                .build();
        Request request = new Request.Builder().url(activity.mediaServer + "cities/messages/upload_image.php").post(body).build();
        try (Response response = task.client.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
        }
    }

    private void failed() {
        City_Create_Message_Activity activity = task.outer;
        activity.runOnUiThread(() -> {
            activity.progressView.setVisibility(View.GONE);
            activity.sending = false;
            activity.showToast(activity.getString(R.string.AnErrorOccurredDuringTheOperatio));
        });
    }
}
