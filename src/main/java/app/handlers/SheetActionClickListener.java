/*
 * Handles the bottom sheet's chat action. After the click sound it checks, in order: a blocked
 * user shows the user-blocked message, and blocked posts show the posts-blocked message.
 * Otherwise, if a location is selected, it opens the chat task and hides the sheet. With no
 * selected location nothing more happens.
 */
package app.handlers;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

public final class SheetActionClickListener implements View.OnClickListener {

    @NonNull
    public final Main_Activity activity;

    public SheetActionClickListener(@NonNull Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.playClickSound();
        if (!activity.userBlocked) {
            if (!activity.postsBlocked) {
                if (activity.selectedLocation != null) {
                    // Coordinates are passed as decimal strings via String.valueOf, e.g. a
                    // latitude of 55.75 becomes "55.75".
                    Main_Activity.OpenChatTask.launch(activity.new OpenChatTask(), String.valueOf(activity.selectedLocation.latitude), String.valueOf(activity.selectedLocation.longitude));
                    activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            } else {
                activity.showMessage(activity.getResources().getString(R.string.main_posts_blocked));
            }
        } else {
            activity.showMessage(activity.getResources().getString(R.string.main_user_blocked));
        }
    }
}
