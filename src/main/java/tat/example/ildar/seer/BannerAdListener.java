/*
 * Switches the banner view's visibility as its ad loads: VISIBLE once an ad arrives and GONE on a
 * load error, whose details are not read.
 */
package tat.example.ildar.seer;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** The main screen's banner (AdSetupRunnable): a loaded banner shows, a failed one takes no space. */
public final class BannerAdListener extends AdListener {
    public final Main_Activity activity;

    public BannerAdListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        // GONE, unlike INVISIBLE, also removes the view from the layout.
        activity.bannerView.setVisibility(View.GONE);
    }
}
