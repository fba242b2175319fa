/*
 * Parses the profile response body as a JSON array and hands the first element's name, or null for
 * an empty array, to the city messages activity on its UI thread. Success, failure and a parse
 * error all end by posting the same DispatchRunnable. So the loader's step runs whether or not a
 * name arrived.
 */
package tat.example.ildar.seer.profile;

import java.io.IOException;

import org.json.JSONArray;

import app.callbacks.DispatchRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

/**
 * Answer to the city messages screen's profile load: [{"name": ...}], or [] for none (profile
 * null); DispatchRunnable then hides the profile progress.
 */
public final class ProfileLoadCallback implements Callback {
    public final City_Messages_List_Activity.ProfileLoader loader;

    public ProfileLoadCallback(City_Messages_List_Activity.ProfileLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        loader.activity.runOnUiThread(new DispatchRunnable(3, this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        City_Messages_List_Activity activity = loader.activity;
        try {
            JSONArray array = new JSONArray(response.body().string());
            String name = array.length() != 0 ? array.getJSONObject(0).getString("name") : null;
            // onResponse runs on an OkHttp worker thread, so the field is written from a task
            // posted to the UI thread rather than here.
            activity.runOnUiThread(() -> activity.profile = name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is posted after the assignment task, so the UI thread's queue runs them in that
        // order and profile is already set when the dispatch runs.
        activity.runOnUiThread(new DispatchRunnable(3, this));
    }
}
