// Stand-in for Yandex Mobile Ads' AdError: why an ad failed to show (this stand-in's ads always show).
package com.yandex.mobile.ads.common;

public final class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }
}
