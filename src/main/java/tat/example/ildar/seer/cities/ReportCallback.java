/*
 * Tells the messages screen whether the server accepted a message report. A non-empty JSON array
 * counts as taken. An empty array, an unreadable body or a network failure all show the generic
 * error text. Every outcome goes through show, which posts to the UI thread.
 */
package tat.example.ildar.seer.cities;

import java.io.IOException;

import org.json.JSONArray;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/** Answer to a message report: a non-empty array means the server took it. */
public final class ReportCallback implements Callback {
    public final City_Messages_List_Activity.ReportRequest request;

    public ReportCallback(City_Messages_List_Activity.ReportRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        show(false);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            show(new JSONArray(response.body().string()).length() != 0);
        } catch (Exception e) {
            show(false);
        }
    }

    /**
     * The text is chosen here on the callback thread, and only the display is posted.
     */
    private void show(boolean taken) {
        City_Messages_List_Activity activity = request.activity;
        activity.runOnUiThread(() -> activity.showMessage(activity.getString(
                taken ? R.string.city_report_sent : R.string.AnErrorOccurredDuringTheOperatio)));
    }
}
