// Stand-in for Google Mobile Ads' FullScreenContentCallback: the show events of a full-screen ad; the base class acts on none of them.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
