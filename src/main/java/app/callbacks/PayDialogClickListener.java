/*
 * Dialog button on the city messages screen that plays the click sound and cancels the dialog. It
 * then closes the navigation drawer with animation and clears payDialogShown before opening the
 * payment screen through payLauncher. It differs from OpenPayClickListener in closing the drawer
 * and in which shown flag it clears.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.menu.Pay_Activity;

public final class PayDialogClickListener implements DialogInterface.OnClickListener {
    public final City_Messages_List_Activity activity;

    public PayDialogClickListener(City_Messages_List_Activity city_Messages_List_Activity) {
        this.activity = city_Messages_List_Activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArrayList arrayList = City_Messages_List_Activity.messageList;
        City_Messages_List_Activity city_Messages_List_Activity = this.activity;
        city_Messages_List_Activity.playClickSound();
        dialogInterface.cancel();
        city_Messages_List_Activity.drawer.closeDrawer(city_Messages_List_Activity.drawerView, true);
        city_Messages_List_Activity.payDialogShown = false;
        Intent intent = new Intent(city_Messages_List_Activity, Pay_Activity.class);
        city_Messages_List_Activity.payLauncher.launch(intent);
    }
}
