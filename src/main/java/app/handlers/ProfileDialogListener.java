/*
 * Dialog button handler that plays the click sound, sets the activity's profileOpened flag and
 * then starts My_Profile_Activity.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.profile.My_Profile_Activity;

public final class ProfileDialogListener implements DialogInterface.OnClickListener {

    public final Main_Activity activity;

    public ProfileDialogListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.playClickSound();
        activity.profileOpened = true;
        activity.startActivity(new Intent(activity, My_Profile_Activity.class));
    }
}
