package tat.example.ildar.seer.cities;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.CityItemAdder;
import app.callbacks.GroupMessagesRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Answer to a further page of cities (loadMode 1), in the shape CitiesRowHolder reads. Each city is
 * appended through CityItemAdder; GroupMessagesRunnable (kind 0) then hides the loading view. A page
 * shorter than PAGE_SIZE marks the list as complete.
 */
public final class CitiesCellHolder implements Callback {
    public final Cities_List_Activity.CitiesLoadTask owner;

    public CitiesCellHolder(Cities_List_Activity.CitiesLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        owner.outer.runOnUiThread(new GroupMessagesRunnable(0, this));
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
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new GroupMessagesRunnable(0, this));
    }
}
