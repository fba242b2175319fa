/*
 * Opens the page either at once or after an interstitial ad.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** The continent button: with ads on and no interstitial shown yet, the page opens once the ad closes (InterstitialCallback). */
public final class ContinentClickListener implements View.OnClickListener {

    public final Main_Activity activity;

    public ContinentClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleButtonTap();
        // openPageAfterAd is set before showInterstitial so that the ad-closed callback knows to
        // open the page. Once interstitialShown is true, every tap opens the page directly.
        if (activity.adsEnabled && !activity.interstitialShown) {
            activity.openPageAfterAd = true;
            activity.showInterstitial("page");
        } else {
            activity.openPage();
        }
    }
}
