package tat.example.ildar.seer.profile;

import android.view.View;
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
 * Answer to My_Profile_Activity's profile load: {"name": ..., "about": ...}. Fills the fields and
 * the screen, then hides the progress bar, also after a failure.
 */
public final class ProfileUpdateCallback implements Callback {
    public final My_Profile_Activity.ProfileUpdateTask loader;

    public ProfileUpdateCallback(My_Profile_Activity.ProfileUpdateTask loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        My_Profile_Activity activity = loader.outer;
        activity.runOnUiThread(() -> {
            Toast.makeText(activity, R.string.prof_load_error, Toast.LENGTH_SHORT).show();
            activity.profileProgress.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        My_Profile_Activity activity = loader.outer;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            JSONObject profile = new JSONObject(body.string());
            String name = profile.getString("name");
            String about = profile.getString("about");
            activity.runOnUiThread(() -> {
                activity.userName = name;
                activity.nameInput.setText(name);
                activity.aboutInput.setText(about);
                activity.showName();
                activity.showAvatar(loader.avatarPath);
            });
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> Toast.makeText(activity, R.string.prof_load_error, Toast.LENGTH_SHORT).show());
        }
        activity.runOnUiThread(() -> activity.profileProgress.setVisibility(View.INVISIBLE));
    }
}
