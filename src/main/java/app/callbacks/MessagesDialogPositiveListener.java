/*
 * Registered as the negative button of the VIP dialog. It requests a rewarded ad, cancels the
 * dialog, marks the ad as a VIP request and returns the tabs to defaultTab.
 */
package app.callbacks;

import android.content.DialogInterface;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class MessagesDialogPositiveListener implements DialogInterface.OnClickListener {
    private final City_Messages_List_Activity activity;
    public MessagesDialogPositiveListener(City_Messages_List_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.beforeClick();
        activity.showRewardedAd();
        dialog.cancel();
        activity.vipAdRequested = true;
        // Dialog.cancel delivers the cancel listener through a posted message. By the time that
        // listener runs, vipDialogShown is already false, so it leaves the tab alone.
        activity.vipDialogShown = false;
        activity.tabLayout.selectTab(activity.defaultTab, true);
    }
}
