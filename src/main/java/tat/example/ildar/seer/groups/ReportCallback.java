package tat.example.ildar.seer.groups;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Answer to a report of the message on the comments screen (ReportMessageDialogListener): a
 * non-empty array when the report was taken.
 */
public final class ReportCallback implements Callback {
    public final Group_Comments_List_Activity.CommentReporter reporter;

    public ReportCallback(Group_Comments_List_Activity.CommentReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        reporter.activity.showMessage(reporter.activity.getString(R.string.gmsg_send_failed));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_Comments_List_Activity activity = reporter.activity;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            if (new JSONArray(body.string()).length() != 0) {
                activity.showMessage(activity.getString(R.string.gmsg_report_sent));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.showMessage(activity.getString(R.string.gmsg_send_failed));
        }
    }
}
