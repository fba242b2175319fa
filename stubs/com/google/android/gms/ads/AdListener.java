// Stand-in for Google Mobile Ads' AdListener: the banner events of an AdView; the base class acts on none of them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClicked() {
    }
}
