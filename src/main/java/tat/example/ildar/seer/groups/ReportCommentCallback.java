package tat.example.ildar.seer.groups;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Answer to a comment report (CommentReportDialogListener): a non-empty array when the report was
 * taken. The loading indicator shown before the request hides in every case.
 */
public final class ReportCommentCallback implements Callback {
    public final Group_Comments_List_Activity.ReportCommentTask task;

    public ReportCommentCallback(Group_Comments_List_Activity.ReportCommentTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        Group_Comments_List_Activity activity = task.activity;
        activity.showMessage(activity.getString(R.string.gmsg_send_failed));
        activity.runOnUiThread(() -> activity.loadingView.setVisibility(View.INVISIBLE));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_Comments_List_Activity activity = task.activity;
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
        activity.runOnUiThread(() -> activity.loadingView.setVisibility(View.INVISIBLE));
    }
}
