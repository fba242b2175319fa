package app.handlers;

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
        // The target must be a Feed_Posts_List_Activity, or this cast throws ClassCastException.
        Feed_Posts_List_Activity feed_Posts_list_activity = ((Feed_Posts_List_Activity)this.activity);
        ActivityResult activityResult2 = (ActivityResult)activityResult;
        // Only RESULT_OK (-1) is handled. The feed reloads from page 0 only when the
        // "updatemessage" extra equals "true".
        if (activityResult2.getResultCode() == -1) {
            try {
                // String.valueOf turns a missing extra into "null", which fails the check. A null
                // getData() throws NullPointerException, which is caught and ignored below.
                String stringExtra = String.valueOf(activityResult2.getData().getStringExtra("updatemessage"));
                if (stringExtra.equals("true")) {
                    feed_Posts_list_activity.refreshView.setVisibility(0);
                    feed_Posts_list_activity.page = 0;
                    feed_Posts_list_activity.runOnUiThread(new FeedRunnable(feed_Posts_list_activity, 1));
                }
            } catch (NullPointerException ignored) {
            }
        }
    }
}
