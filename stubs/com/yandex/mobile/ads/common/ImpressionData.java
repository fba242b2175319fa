// Stand-in for Yandex Mobile Ads' ImpressionData: what is known of an ad impression, handed to onAdImpression.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
