/*
 * Connects the interstitial's full-screen events to the main activity, reached through the load
 * callback that created this object. When the ad shows, this drops the stored ad, closes the
 * progress dialog and updates the show records. When it is dismissed, each waiting action whose
 * flag was set runs and its flag is cleared.
 */
package app.handlers;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callbacks of the interstitial ad: records the showing and,
 * once the ad is closed, runs the action that was waiting for it.
 */
public final class InterstitialCallback extends FullScreenContentCallback {

    public final InterstitialLoadCallback host;

    public InterstitialCallback(InterstitialLoadCallback host) {
        this.host = host;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        host.activity.interstitialOnScreen = true;
        // Clearing the reference stops the activity from showing this same ad object again.
        // Another load has to store the next ad.
        host.activity.interstitialAd = null;

        if (host.activity.progressDialog.isShowing()) {
            host.activity.progressDialog.dismiss();
        }

        // Once set, interstitialShown makes the chat and menu buttons open directly from then on.
        // The counter and the millisecond timestamp record how many ads were shown and when the
        // last one was.
        host.activity.interstitialShown = true;
        host.activity.interstitialShowCount += 1;
        host.activity.lastInterstitialTime = System.currentTimeMillis();

        host.activity.logEvent("inter_opened");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        host.activity.interstitialOnScreen = false;

        // Several flags can be set at once. They are checked in a fixed order: chat, menu, list,
        // page, dialog. Each action runs before its own flag is cleared.
        if (host.activity.openChatAfterAd) {
            host.activity.openChat();
            host.activity.openChatAfterAd = false;
        }
        if (host.activity.openMenuAfterAd) {
            host.activity.openMenu();
            host.activity.openMenuAfterAd = false;
        }
        if (host.activity.openListAfterAd) {
            host.activity.openList();
            host.activity.openListAfterAd = false;
        }
        if (host.activity.openPageAfterAd) {
            host.activity.openPage();
            host.activity.openPageAfterAd = false;
        }
        if (host.activity.openDialogAfterAd) {
            host.activity.openDialog();
            host.activity.openDialogAfterAd = false;
        }
    }
}
