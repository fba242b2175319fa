package tat.example.ildar.seer;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Events of the banner at the bottom of the main screen (AdSetupRunnable): a loaded banner
 * shows, a failed one leaves no empty space.
 */
public final class BannerAdListener extends AdListener {
    public final Main_Activity activity;

    public BannerAdListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.bannerLoaded = true;
        activity.bannerView.setVisibility(View.VISIBLE);
        activity.logEvent("banner_loaded");
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        activity.bannerLoaded = false;
        activity.bannerView.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked() {
        activity.logEvent("banner_clicked");
    }
}
