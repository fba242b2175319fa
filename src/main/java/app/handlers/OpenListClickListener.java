/*
 * Decides whether a tap on the list button opens the list at once or first shows an interstitial
 * ad, leaving the opening to InterstitialCallback through the openListAfterAd flag.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** Kind 0 (list button): with ads on and no interstitial shown yet, the list opens once the ad closes (InterstitialCallback). */
public final class OpenListClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public OpenListClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.handleButtonTap();
                if (activity.adsEnabled && !activity.interstitialShown) {
                    // Set before showInterstitial, so the flag is already true when the ad's close
                    // callback reads it.
                    activity.openListAfterAd = true;
                    activity.showInterstitial("list");
                } else {
                    activity.openList();
                }
                break;
            }
        }
    }
}
