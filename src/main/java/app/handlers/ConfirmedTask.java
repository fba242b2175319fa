package app.handlers;

import android.content.Intent;
import android.net.Uri;

import tat.example.ildar.seer.Main_Activity;

/**
 * Runnable whose action is picked by kind, for the rate-the-app prompt that M8 shows.
 * Kind 0 runs on the thread that StartThreadOnConfirmListener starts: it stores
 * "likeappsuccessful" so the prompt is not shown again, then posts kind 1 to the UI thread.
 * Kind 1 launches the in-app review flow when ReviewInfoListener got a ReviewInfo, and otherwise
 * opens the app's store page.
 */
public final class ConfirmedTask implements Runnable {

    public final int kind;
    public final Main_Activity activity;

    public ConfirmedTask(int kind, Main_Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Main_Activity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.saveBoolean("likeappsuccessful", true);
                activity.likeAppSuccessful = true;
                activity.runOnUiThread(new ConfirmedTask(1, activity));
                break;
            }
            case 1: {
                if (activity.reviewInfoReady) {
                    activity.reviewManager.launchReviewFlow(activity, activity.reviewInfo);
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                break;
            }
        }
    }
}
