/*
 * Reacts to tab selection on the city messages screen by switching VIP mode. Selecting position 1
 * without vipActive opens a dialog that offers payment or a rewarded ad. With vipActive, it sets
 * vipStatus to "1" and reloads. Selecting any other tab while vipActive sets vipStatus back to "0"
 * and reloads; without vipActive nothing happens.
 */
package app.callbacks;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class MessagesTabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final City_Messages_List_Activity activity;
    public MessagesTabSelectedListener(City_Messages_List_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 1) {
            if (!activity.vipActive) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.title_description);
                builder.setMessage(R.string.vip_subscription_device);
                // Continue goes to PayDialogClickListener, and go back to
                // MessagesDialogPositiveListener, which requests the ad. Cancelling goes to
                // MessagesCancelListener, which returns to defaultTab while the dialog is still
                // marked as shown.
                builder.setPositiveButton(R.string.text_continue, new PayDialogClickListener(activity)).setNegativeButton(R.string.text_go_back, new MessagesDialogPositiveListener(activity)).setOnCancelListener(new MessagesCancelListener(activity));
                builder.create().show();
                // The flag is set after show() so the cancel listener can tell the dialog is open.
                activity.vipDialogShown = true;
            } else {
                activity.vipStatus = "1";
                activity.showMessage(activity.getResources().getString(R.string.untranslatable_vip_status_changed));
                activity.reloadMessages();
                activity.vipDialogShown = false;
            }
        }
        else {
            if (activity.vipActive) {
                activity.vipStatus = "0";
                activity.showMessage(activity.getResources().getString(R.string.error_vip_status_changed));
                activity.reloadMessages();
                activity.vipDialogShown = false;
            }
        }
    }
    // Only a new selection acts: leaving a tab or tapping the selected one again changes nothing.
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
