/*
 * Reads the hashtag's place from the first element of the array and updates the map activity's
 * coordinates unless the latitude is "0". It then runs MapFragmentLookup for that activity. An
 * empty array makes getJSONObject(0) throw, so it takes the same failure path as a network error.
 */
package tat.example.ildar.seer.groups;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.MapFragmentLookup;
import app.callbacks2.ShowErrorAndFinishTask;

/**
 * The answer to MapTask: [{"lat", "lon"}] of the hashtag's place ("0" for none: the map keeps the
 * place it was opened with), or [] when the hashtag is gone, which closes the screen.
 */
public final class MapTaskHolder implements Callback {
    public final Group_HashTag_Map_Activity.MapTask task;

    public MapTaskHolder(Group_HashTag_Map_Activity.MapTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        new ShowErrorAndFinishTask(this).run();
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_HashTag_Map_Activity activity = task.activity;
        try {
            JSONObject place = new JSONArray(response.body().string()).getJSONObject(0);
            // Only an exact "0" latitude keeps the opening place; any other value replaces both
            // coordinates and clears fromBase.
            if (!place.getString("lat").equals("0")) {
                activity.latitudeText = place.getString("lat");
                activity.longitudeText = place.getString("lon");
                activity.fromBase = false;
            }
            // Runs directly on the OkHttp callback thread, not posted to the UI thread, once the
            // coordinates are set.
            new MapFragmentLookup(activity).run();
        } catch (IOException | JSONException e) {
            onFailure(call, null);
        }
    }
}
