package tat.example.ildar.seer.cities;

import android.widget.Toast;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.ActivityStartupRunnable;
import app.callbacks.CityItemAdder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Answer to the first page of cities (loadMode 0): a JSON array of {city_id, lat, lon, name}. Each
 * city reaches the list through CityItemAdder; ActivityStartupRunnable (kind 0) then hides the
 * loading view, whatever the outcome.
 */
public final class CitiesRowHolder implements Callback {
    public final Cities_List_Activity.CitiesLoadTask owner;

    public CitiesRowHolder(Cities_List_Activity.CitiesLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        owner.outer.runOnUiThread(new ActivityStartupRunnable(0, this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Cities_List_Activity activity = owner.outer;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            JSONArray array = new JSONArray(body != null ? body.string() : "");
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject city = array.getJSONObject(i);
                activity.runOnUiThread(new CityItemAdder(activity, city.getInt("city_id"), city.getDouble("lat"),
                        city.getDouble("lon"), city.getString("name"), i, count));
            }
            activity.allLoaded = count < Cities_List_Activity.PAGE_SIZE;
            if (count == 0) {
                // Nothing around: the list of an earlier visit must not stay on screen.
                activity.runOnUiThread(() -> {
                    Cities_List_Activity.cityList.clear();
                    activity.listView.setAdapter(activity.adapter);
                    Toast.makeText(activity, R.string.city_no_cities, Toast.LENGTH_SHORT).show();
                });
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new ActivityStartupRunnable(0, this));
    }
}
