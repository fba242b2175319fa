/*
 * Maps a report answer to one message string, then hides an optional progress view. The
 * constructors fix the activity, the message sink and the view. onFailure and onResponse both end
 * in done, which shows the message unless it is 0 and posts the hide to the UI thread.
 */
package tat.example.ildar.seer.groups;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/**
 * Answer to a report: a non-empty array when it was taken. This one is the report of the message
 * on the comments screen (ReportMessageDialogListener); the subclasses hide a progress after.
 */
public class ReportCallback implements Callback {
    final AppCompatActivity activity;
    final Consumer<String> show;
    final View progress;

    public ReportCallback(Group_Comments_List_Activity.CommentReporter reporter) {
        // No progress view here, so done only shows the message.
        this(reporter.activity, reporter.activity::showMessage, null);
    }

    ReportCallback(AppCompatActivity activity, Consumer<String> show, View progress) {
        this.activity = activity;
        this.show = show;
        this.progress = progress;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        done(R.string.gmsg_send_failed);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Stays the failure text when reading or parsing fails; an empty array becomes 0, which
        // shows nothing but still hides the progress.
        int answer = R.string.gmsg_send_failed;
        // try-with-resources closes the response however the body read ends.
        try (response) {
            answer = new JSONArray(response.body().string()).length() != 0 ? R.string.gmsg_report_sent : 0;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        done(answer);
    }

    void done(int message) {
        if (message != 0) {
            // Called on whatever thread delivered the answer; only the progress change below is
            // posted to the UI thread.
            show.accept(activity.getString(message));
        }
        if (progress != null) {
            activity.runOnUiThread(() -> progress.setVisibility(View.INVISIBLE));
        }
    }
}
