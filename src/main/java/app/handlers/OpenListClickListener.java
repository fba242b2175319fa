package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the list button and follows the
 * rule of the chat and menu buttons: with ads on and no interstitial shown yet, the list waits
 * until the ad closes (InterstitialCallback opens it then).
 */
public final class OpenListClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public OpenListClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Main_Activity main = activity;
                main.handleButtonTap();
                if (!main.adsEnabled) {
                    main.openList();
                    return;
                }
                // Show an interstitial first; the list opens once it is closed.
                if (!main.interstitialShown) {
                    main.openListAfterAd = true;
                    main.showInterstitial("list");
                    return;
                }
                main.openList();
                break;
            }
        }
    }
}
