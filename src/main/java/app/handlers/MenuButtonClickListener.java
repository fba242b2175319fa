/*
 * Opens the main activity's menu on tap. With ads enabled and no interstitial shown yet, it
 * instead sets openMenuAfterAd and requests the ad. InterstitialCallback then opens the menu when
 * the ad is dismissed.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

public final class MenuButtonClickListener implements View.OnClickListener {
    public final Main_Activity activity;

    public MenuButtonClickListener(final Main_Activity owner) {
        activity = owner;
    }

    @Override
    public void onClick(final View v) {
        activity.handleButtonTap();

        if (!activity.adsEnabled) {
            activity.openMenu();
            return;
        }
        // Show an interstitial first; the menu opens once it is closed.
        if (!activity.interstitialShown) {
            activity.openMenuAfterAd = true;
            activity.showInterstitial("menu");
            return;
        }
        activity.openMenu();
    }
}
