/*
 * Handles the reply to the first page of cities and holds addCities, which CitiesCellHolder also
 * uses. addCities runs on OkHttp's thread: it parses the whole body as a JSON array, posts one
 * CityItemAdder per city with its index and the page count, and then sets allLoaded.
 */
package tat.example.ildar.seer.cities;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.ActivityStartupRunnable;
import app.callbacks.CityItemAdder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Answer to the first page of cities (loadMode 0); ActivityStartupRunnable then hides the loading view. */
public final class CitiesRowHolder implements Callback {
    public final Cities_List_Activity.CitiesLoadTask owner;

    public CitiesRowHolder(Cities_List_Activity.CitiesLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        owner.activity.runOnUiThread(new ActivityStartupRunnable(0, this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        addCities(owner.activity, response);
        owner.activity.runOnUiThread(new ActivityStartupRunnable(0, this));
    }

    /** Posts each city of a page ([{city_id, lat, lon, name}]) to the list through CityItemAdder. */
    static void addCities(Cities_List_Activity activity, Response response) {
        try {
            // Any read or parse error, missing key or non-array body lands in the catch, which
            // only logs; cities posted before a bad entry stay posted and allLoaded keeps its old
            // value.
            JSONArray array = new JSONArray(response.body().string());
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject city = array.getJSONObject(i);
                activity.runOnUiThread(new CityItemAdder(activity, city.getInt("city_id"), city.getDouble("lat"),
                        city.getDouble("lon"), city.getString("name"), i, count));
            }
            // A short page: there is nothing more to append.
            activity.allLoaded = count < Cities_List_Activity.PAGE_SIZE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
