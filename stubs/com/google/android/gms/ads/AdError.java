// Stand-in for Google Mobile Ads' AdError: the code of an ad that failed.
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    /**
     * message and domain are dropped here, unlike the real AdError, which returns them from
     * getMessage and getDomain.
     */
    public AdError(int code, String message, String domain) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
