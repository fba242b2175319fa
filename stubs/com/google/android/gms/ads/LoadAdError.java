// Stand-in for Google Mobile Ads' LoadAdError: the AdError of an ad that failed to load (this stand-in's ads always load).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
