package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Set on the continent button. Follows the rule of the chat and menu buttons: with ads on and no
 * interstitial shown yet, the page waits until the ad closes (InterstitialCallback opens it then).
 */
public final class ContinentClickListener implements View.OnClickListener {

    public final Main_Activity activity;

    public ContinentClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Main_Activity main = activity;
        main.handleButtonTap();
        if (!main.adsEnabled) {
            main.openPage();
            return;
        }
        // Show an interstitial first; the page opens once it is closed.
        if (!main.interstitialShown) {
            main.openPageAfterAd = true;
            main.showInterstitial("page");
            return;
        }
        main.openPage();
    }
}
