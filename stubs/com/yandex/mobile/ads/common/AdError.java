// Stand-in for Yandex Mobile Ads' AdError: why an ad failed to show (this stand-in's ads always show, so none is made).
package com.yandex.mobile.ads.common;

public final class AdError {
}
