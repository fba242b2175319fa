/*
 * Dialog button listener shared by two screens and chosen by type. Type 0 handles the connectivity
 * dialog on Main_Activity, and any other value handles the hashtag dialog on
 * Group_HashTags_List_Activity. For connectivity, the dialog is cancelled only once the network is
 * available again; otherwise the user is sent to system settings, and connectivityPanelOpened
 * records which screen was opened.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

// Connectivity and hashtag dialog handlers
public final class ConnectivityOrHashtagClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final FragmentActivity activity;
    
    public ConnectivityOrHashtagClickListener(FragmentActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: { // Connectivity dialog
                Main_Activity mainActivity = (Main_Activity) activity;
                mainActivity.onUiClick();
                if (mainActivity.isNetworkAvailable()) {
                    dialog.cancel();
                } else {
                    // The flag is reset first so that it stays false when the older settings
                    // screen is used and becomes true only after the panel is launched.
                    mainActivity.connectivityPanelOpened = false;
                    // Settings.Panel exists from API 29 (Q); older devices get the full settings
                    // screen instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                        mainActivity.startActivity(panelIntent);
                        mainActivity.connectivityPanelOpened = true;
                    } else {
                        Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                        mainActivity.startActivity(settingsIntent);
                    }
                }
                break;
            }
            default: { // Hashtag dialog
                Group_HashTags_List_Activity hashtagsActivity = (Group_HashTags_List_Activity) activity;
                hashtagsActivity.onDialogClick();
                dialog.cancel();
                break;
            }
        }
    }
}
