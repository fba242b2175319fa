/*
 * Dialog button on the city messages screen that plays the click sound, sets openedProfile and
 * starts My_Profile_Activity. The dialog itself is not cancelled or dismissed here.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.profile.My_Profile_Activity;

public final class OpenProfileClickListener implements DialogInterface.OnClickListener {
    public final City_Messages_List_Activity activity;

    public OpenProfileClickListener(City_Messages_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.playClickSound();
        activity.openedProfile = true;
        activity.startActivity(new Intent(activity, My_Profile_Activity.class));
    }
}
