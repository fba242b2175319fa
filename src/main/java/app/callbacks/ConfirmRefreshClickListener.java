/*
 * Confirm button that starts a bonus request from the city messages screen: it plays the click
 * sound, clears the activity's dialogShown flag, marks a bonus as requested and calls
 * requestBonus, then cancels the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;

import java.util.ArrayList;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class ConfirmRefreshClickListener implements DialogInterface.OnClickListener {
    public final City_Messages_List_Activity activity;

    public ConfirmRefreshClickListener(City_Messages_List_Activity city_Messages_List_Activity) {
        this.activity = city_Messages_List_Activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArrayList arrayList = City_Messages_List_Activity.messageList;
        City_Messages_List_Activity city_Messages_List_Activity = this.activity;
        city_Messages_List_Activity.playClickSound();
        city_Messages_List_Activity.dialogShown = false;
        // bonusRequested must be true before requestBonus runs, since ExpiredPremiumListener only
        // unlocks the range and records its time while this flag is set.
        city_Messages_List_Activity.bonusRequested = true;
        city_Messages_List_Activity.requestBonus();
        dialogInterface.cancel();
    }
}
