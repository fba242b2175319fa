/*
 * Handles the reply to an appended page of cities on OkHttp's background thread. On success it
 * hands the body to CitiesRowHolder.addCities. On either outcome it posts GroupMessagesRunnable
 * through runOnUiThread.
 */
package tat.example.ildar.seer.cities;

import java.io.IOException;

import app.callbacks.GroupMessagesRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Answer to a further page of cities (loadMode 1); GroupMessagesRunnable then hides the loading view. */
public final class CitiesCellHolder implements Callback {
    public final Cities_List_Activity.CitiesLoadTask owner;

    public CitiesCellHolder(Cities_List_Activity.CitiesLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed page leaves allLoaded unchanged, so a later scroll to the end asks for the same
        // offset again.
        owner.activity.runOnUiThread(new GroupMessagesRunnable(0, this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        CitiesRowHolder.addCities(owner.activity, response);
        owner.activity.runOnUiThread(new GroupMessagesRunnable(0, this));
    }
}
