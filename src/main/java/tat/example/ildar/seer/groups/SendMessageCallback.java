/*
 * Handles the server's answer to a sent group message for the create-message activity. A non-empty
 * array posts one ProgressUpdater per sent slot and then finishSent, all in order on the UI
 * thread. An empty array, a bad body or a network error goes to onFailure, which shows the failure
 * text and resets the slots and the send controls.
 */
package tat.example.ildar.seer.groups;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import app.callbacks2.ProgressUpdater;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/**
 * Answer to a sent group message: [{"id"}] when it was saved. Each slot that went out gets its
 * ProgressUpdater, then the screen returns to the list. A failure leaves the screen to try again.
 */
public final class SendMessageCallback implements Callback {
    public final Group_Create_Message_Activity.SendMessageTask task;

    public SendMessageCallback(Group_Create_Message_Activity.SendMessageTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Reached from OkHttp and from onResponse with a null exception; showMessage is called
        // here directly, and only the view reset is posted.
        Group_Create_Message_Activity activity = task.activity;
        activity.showMessage(activity.getString(R.string.gmsg_send_failed));
        activity.runOnUiThread(() -> {
            // Only the first task.count slots were sent: count 2, for example, resets slots 0 and
            // 1 and leaves the rest as they are.
            for (int slot = 0; slot < task.count; slot++) {
                activity.slotOverlays[slot].setVisibility(View.GONE);
                activity.images[slot].setAlpha(1.0f);
            }
            activity.sendProgress.setVisibility(View.GONE);
            activity.sendButton.setEnabled(true);
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        Group_Create_Message_Activity activity = task.activity;
        try (response) {
            if (new JSONArray(response.body().string()).length() != 0) {
                for (int slot = 0; slot < task.count; slot++) {
                    activity.runOnUiThread(new ProgressUpdater(this, activity.slotOverlays[slot], activity.images[slot]));
                }
                // Posted after the updaters, so it runs once every slot has had its update; the
                // return keeps the success path out of onFailure.
                activity.runOnUiThread(activity::finishSent);
                return;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        onFailure(call, null);
    }
}
