/*
 * Dialog button on the city messages screen that plays the click sound, cancels the dialog, clears
 * dialogShown and opens the payment screen through the activity's payLauncher.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.menu.Pay_Activity;

public final class OpenPayClickListener implements DialogInterface.OnClickListener {
    public final City_Messages_List_Activity activity;

    public OpenPayClickListener(City_Messages_List_Activity city_Messages_List_Activity) {
        this.activity = city_Messages_List_Activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArrayList arrayList = City_Messages_List_Activity.messageList;
        City_Messages_List_Activity city_Messages_List_Activity = this.activity;
        city_Messages_List_Activity.playClickSound();
        // The dialog is cancelled before the payment screen is launched, so it is not left open
        // behind that screen.
        dialogInterface.cancel();
        city_Messages_List_Activity.dialogShown = false;
        Intent intent = new Intent(city_Messages_List_Activity, Pay_Activity.class);
        city_Messages_List_Activity.payLauncher.launch(intent);
    }
}
