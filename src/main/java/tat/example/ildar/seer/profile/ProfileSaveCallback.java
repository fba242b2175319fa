package tat.example.ildar.seer.profile;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Answer to the profile save: {"result": "ok"}. On success the saved name becomes the shown one and
 * a toast says so; otherwise a toast tells the save failed.
 */
public final class ProfileSaveCallback implements Callback {
    public final My_Profile_Activity.ProfileSaveTask task;

    public ProfileSaveCallback(My_Profile_Activity.ProfileSaveTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        My_Profile_Activity activity = task.outer;
        activity.runOnUiThread(() -> Toast.makeText(activity, R.string.prof_save_error, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onResponse(Call call, Response response) {
        My_Profile_Activity activity = task.outer;
        boolean saved = false;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            saved = new JSONObject(body.string()).getString("result").equals("ok");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        boolean ok = saved;
        activity.runOnUiThread(() -> {
            if (ok) {
                activity.userName = task.name;
                activity.showName();
                Toast.makeText(activity, R.string.prof_saved, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.prof_save_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
