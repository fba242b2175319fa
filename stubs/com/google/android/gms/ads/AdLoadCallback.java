// Stand-in for Google Mobile Ads' AdLoadCallback: told the ad that a full-screen ad load produced, or why it failed.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
