/*
 * Runs one of two UI jobs on the main activity, chosen by the mode number. Mode 0 builds an ad
 * request, centres the banner container and gives it vertical margins, then creates a banner view
 * sized to the screen width and starts loading it. Any other mode sets a text-to-speech install
 * flag and opens the engine's store page in a viewer activity. This code writes the activity's
 * bannerRequest, bannerView and ttsInstallRequested fields, and other code can read them later.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import tat.example.ildar.seer.BannerAdListener;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

public final class AdSetupRunnable implements Runnable {

    /**
     * 0 = banner ad setup, otherwise opens the TTS engine's store page.
     */
    public final int mode;

    public final Main_Activity activity;

    public AdSetupRunnable(Main_Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                onSetupAdMob(activity);
                break;
            default:
                onInstallTts(activity);
                break;
        }
    }

    /**
     * If any step below throws a NullPointerException, the catch ends the setup silently and the
     * later steps do not run. The banner may then be missing, left unsized, or not loading.
     */
    private static void onSetupAdMob(Main_Activity activity) {
        try {
            if (activity.isFinishing()) return;

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            activity.bannerRequest = adRequestBuilder.build();

            final float density = activity.getResources().getDisplayMetrics().density;
            // Converts 11 dp to pixels, rounded to the nearest whole pixel. At density 2.0 this
            // gives (int)(22.0 + 0.5) = 22 px; at density 1.5 it gives (int)(16.5 + 0.5) = 17 px.
            final int margin = (int) (11.0f * density + 0.5f);

            LinearLayout bannerLayout = activity.findViewById(R.id.LinearLayout01);
            bannerLayout.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
            // The cast needs the container's parent to be a RelativeLayout. The margins set here
            // take effect through setLayoutParams after the banner is added.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    bannerLayout.getLayoutParams();
            layoutParams.setMargins(0, margin, 0, margin);

            activity.bannerView = new AdView(activity);
            activity.bannerView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            bannerLayout.addView(activity.bannerView);
            bannerLayout.setLayoutParams(layoutParams);

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            // The adaptive size call takes a width in dp. For example, 1080 px at density 2.625 is
            // about 411.4 dp, and the int cast makes it 411.
            float adWidth = widthPixels / outMetrics.density;

            final AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(
                    activity,
                    (int) adWidth
            );
            activity.bannerView.setAdSize(adSize);

            // The load starts only while the activity is not finishing. The listener is attached
            // afterwards in both cases.
            if (!activity.isFinishing()) {
                activity.bannerView.loadAd(activity.bannerRequest);
            }

            activity.bannerView.setAdListener(new BannerAdListener(activity));
        } catch (NullPointerException e) {
            // ignore
        }
    }

    private static void onInstallTts(Main_Activity activity) {
        // The flag is set before the store intent starts, so it is already true whenever the
        // activity next checks it.
        activity.ttsInstallRequested = true;
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts"));
        activity.startActivity(intent);
    }
}
