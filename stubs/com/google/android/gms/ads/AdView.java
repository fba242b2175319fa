// Stand-in for Google Mobile Ads' AdView: a banner that loads at once and then shows a plain coloured box of its ad size, reporting loaded to its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The ad is shown and reported from the main thread. */
    public void loadAd(AdRequest adRequest) {
        // The request and adUnitId are never used, so every load succeeds, whereas the real AdView
        // fetches an ad for that unit and can report onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> {
            setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(adSize.width * density), widthMeasureSpec),
                resolveSize(Math.round(adSize.height * density), heightMeasureSpec));
    }
}
