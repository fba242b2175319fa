// Stand-in for Yandex Mobile Ads' AdRequestError: why an ad load failed (this stand-in's ads always load, so none is made).
package com.yandex.mobile.ads.common;

public final class AdRequestError {
}
