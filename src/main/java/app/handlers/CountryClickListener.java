package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the country button and follows
 * the rule of the chat and menu buttons: with ads on and no interstitial shown yet, the dialog
 * waits until the ad closes (InterstitialCallback opens it then).
 */
public final class CountryClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public CountryClickListener(Main_Activity activity, int kind) {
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
                    main.openDialog();
                    return;
                }
                // Show an interstitial first; the dialog opens once it is closed.
                if (!main.interstitialShown) {
                    main.openDialogAfterAd = true;
                    main.showInterstitial("dialog");
                    return;
                }
                main.openDialog();
                break;
            }
        }
    }
}
