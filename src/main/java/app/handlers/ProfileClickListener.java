/*
 * Opens My_Profile_Activity when the profile button is tapped, for kind 0. It first runs the
 * shared tap handling in handleButtonTap and then marks profileOpened on the activity.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.profile.My_Profile_Activity;

/** Kind 0 (profile button): opens the user's profile screen. */
public final class ProfileClickListener implements View.OnClickListener {

    /**
     * Chooses the action in onClick; any value other than 0 leaves the tap without effect.
     */
    public final int kind;
    public final Main_Activity activity;

    public ProfileClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.handleButtonTap();
                // Set before startActivity, as in ProfileDialogListener, so it holds when this activity pauses.
                activity.profileOpened = true;
                activity.startActivity(new Intent(activity, My_Profile_Activity.class));
                break;
            }
        }
    }
}
