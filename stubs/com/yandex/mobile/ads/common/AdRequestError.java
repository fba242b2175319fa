// Stand-in for Yandex Mobile Ads' AdRequestError: the code and description of a failed ad load (this stand-in's ads always load).
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
