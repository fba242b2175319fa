package tat.example.ildar.seer.cities;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Answer to a message report: a non-empty JSON array means the server took it, and the user is
 * told so; anything else shows the error message.
 */
public final class ReportCallback implements Callback {
    public final City_Messages_List_Activity.ReportRequest request;

    public ReportCallback(City_Messages_List_Activity.ReportRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        City_Messages_List_Activity activity = request.outer;
        activity.runOnUiThread(() -> activity.showMessage(activity.getString(R.string.AnErrorOccurredDuringTheOperatio)));
    }

    @Override
    public void onResponse(Call call, Response response) {
        City_Messages_List_Activity activity = request.outer;
        boolean taken = false;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            taken = new JSONArray(body != null ? body.string() : "").length() != 0;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        final int text = taken ? R.string.city_report_sent : R.string.AnErrorOccurredDuringTheOperatio;
        activity.runOnUiThread(() -> activity.showMessage(activity.getString(text)));
    }
}
