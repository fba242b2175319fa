package tat.example.ildar.seer.profile;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import app.callbacks.DispatchRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

/**
 * Answer to the profile load of the city messages screen: [{"name": ...}] when this device has a
 * profile, [] when it has none. Sets the screen's profile (null for none), then DispatchRunnable
 * (action 3) hides the profile progress.
 */
public final class ProfileLoadCallback implements Callback {
    public final City_Messages_List_Activity.ProfileLoader loader;

    public ProfileLoadCallback(City_Messages_List_Activity.ProfileLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        loader.outer.runOnUiThread(new DispatchRunnable(3, this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        City_Messages_List_Activity activity = loader.outer;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            JSONArray array = new JSONArray(body != null ? body.string() : "");
            String name = array.length() != 0 ? array.getJSONObject(0).getString("name") : null;
            activity.runOnUiThread(() -> activity.profile = name);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new DispatchRunnable(3, this));
    }
}
