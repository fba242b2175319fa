/*
 * When a dialog appears, this waits one second and then shows an interstitial ad: from Yandex when
 * useYandexAds is set, from Google otherwise. If the chosen ad is null, it closes the progress
 * dialog if it is open and calls continueAfterAd with the text given at construction, so the flow
 * goes on without an ad.
 */
package app.handlers;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import tat.example.ildar.seer.Main_Activity;

public final class InterstitialShowListener implements DialogInterface.OnShowListener {
    private final Main_Activity activity;
    private final String text;

    public InterstitialShowListener(Main_Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The wait runs on the main looper, so the dialog draws and the thread is not blocked.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            InterstitialAd interstitial;
            if (activity.useYandexAds) {
                interstitial = activity.yandexInterstitial;
                if (interstitial != null) {
                    interstitial.show(activity);
                } else {
                    // isShowing is checked first so that dismiss is called only on a progress
                    // dialog that is open.
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }

                    activity.continueAfterAd(this.text);
                }
            } else {
                com.google.android.gms.ads.interstitial.InterstitialAd ad = activity.interstitialAd;
                if (ad != null) {
                    // When an ad is shown, neither the progress dialog nor continueAfterAd is
                    // handled here.
                    ad.show(activity);
                } else {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }

                    activity.continueAfterAd(this.text);
                }
            }
        }, 1000L);
    }
}
