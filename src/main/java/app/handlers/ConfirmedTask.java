/*
 * Works in two steps. Kind 0 stores that the user agreed to rate, updates the in-memory flag, then
 * hands off to the UI thread as kind 1. Kind 1 launches the in-app review flow, or opens this
 * package's store page as a fallback.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;

import tat.example.ildar.seer.Main_Activity;

/**
 * Kind 0 (StartThreadOnConfirmListener's thread): stores "likeappsuccessful" and posts kind 1.
 * Kind 1 (UI thread): the in-app review once ReviewInfoListener has its ReviewInfo, else the store page.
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
        switch (kind) {
            case 0: {
                // The value is stored and also mirrored in likeAppSuccessful, so
                // LaunchPromptRunnable stops offering the rate prompt.
                activity.saveBoolean("likeappsuccessful", true);
                activity.likeAppSuccessful = true;
                // The review flow and startActivity both run on the UI thread, which is why kind 0
                // posts kind 1 instead of doing the work itself.
                activity.runOnUiThread(new ConfirmedTask(1, activity));
                break;
            }
            case 1: {
                // reviewInfoReady keeps launchReviewFlow from being called before a ReviewInfo
                // exists.
                if (activity.reviewInfoReady) {
                    activity.reviewManager.launchReviewFlow(activity, activity.reviewInfo);
                } else {
                    // The store page is built from getPackageName, so it follows the installed
                    // application id.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                break;
            }
        }
    }
}
