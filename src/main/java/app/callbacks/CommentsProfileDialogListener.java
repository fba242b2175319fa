/*
 * Dialog button handler for the city comments screen that sets openedProfile on the activity and
 * opens My_Profile_Activity. The flag is set before startActivity, so it is already true when the
 * comments activity pauses.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import tat.example.ildar.seer.cities.City_Comments_List_Activity;
import tat.example.ildar.seer.profile.My_Profile_Activity;

public final class CommentsProfileDialogListener implements DialogInterface.OnClickListener {
    private final City_Comments_List_Activity activity;
    public CommentsProfileDialogListener(City_Comments_List_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.beforeClick();
        activity.openedProfile = true;
        activity.startActivity(new Intent(activity, My_Profile_Activity.class));
    }
}
