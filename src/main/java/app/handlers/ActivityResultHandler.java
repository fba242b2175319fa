/*
 * Handles an activity result for the feed screen. On RESULT_OK where the extra "updatemessage"
 * equals "true", it shows the refresh view, resets paging to the first page and reloads the feed
 * by running FeedRunnable with mode 1 on the UI thread. Any other result is ignored.
 */
package app.handlers;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.FeedRunnable;
import tat.example.ildar.seer.feed.Feed_Posts_List_Activity;

public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback {
    private final FragmentActivity activity;

    public ActivityResultHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object activityResult) {
        // The cast assumes the activity passed to the constructor is a Feed_Posts_List_Activity;
        // any other type throws ClassCastException on the first result.
        Feed_Posts_List_Activity feedActivity = ((Feed_Posts_List_Activity)this.activity);
        ActivityResult result = (ActivityResult)activityResult;
        if (result.getResultCode() == Activity.RESULT_OK) {
            try {
                // String.valueOf turns a missing extra into "null", which fails the check. A null
                // getData() throws NullPointerException, which is caught and ignored below.
                String updateMessage = String.valueOf(result.getData().getStringExtra("updatemessage"));
                if (updateMessage.equals("true")) {
                    feedActivity.refreshView.setVisibility(View.VISIBLE);
                    // page is reset before FeedRunnable is posted, so the reload starts from page
                    // 0.
                    feedActivity.page = 0;
                    feedActivity.runOnUiThread(new FeedRunnable(feedActivity, 1));
                }
            } catch (NullPointerException ignored) {
            }
        }
    }
}
