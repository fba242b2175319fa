package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.profile.My_Profile_Activity;

/**
 * Opens the user's own profile screen from a dialog button.
 */
public final class OpenProfileClickListener implements DialogInterface.OnClickListener {
    public final City_Messages_List_Activity activity;

    public OpenProfileClickListener(City_Messages_List_Activity city_Messages_List_Activity) {
        this.activity = city_Messages_List_Activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArrayList arrayList = City_Messages_List_Activity.messageList;
        City_Messages_List_Activity city_Messages_List_Activity = this.activity;
        city_Messages_List_Activity.playClickSound();
        // openedProfile is set before the profile screen starts, so it is already true when
        // control returns to this activity.
        city_Messages_List_Activity.openedProfile = true;
        city_Messages_List_Activity.startActivity(new Intent(city_Messages_List_Activity, My_Profile_Activity.class));
    }
}
