/*
 * Mode button handler for two screens, chosen by the mode. On the main activity it steps the map
 * mode, changing the button drawable and the group flag. On the group hashtag list it asks for
 * confirmation before deleting all hashtags, and ConfirmDeleteDialogListener in mode 1 handles the
 * OK button. If the owner does not match its mode, the cast throws.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;
import app.callbacks2.ConfirmDeleteDialogListener;
import app.callbacks2.HashTagsDismissListener;

public final class ToggleModeClickListener implements View.OnClickListener {
    public final int mode;          // 0 = Main_Activity, otherwise Group_HashTags_List_Activity
    public final FragmentActivity target; // holds the Activity reference

    public ToggleModeClickListener(final FragmentActivity owner, final int mode) {
        this.mode = mode;
        target = owner;
    }

    @Override
    public void onClick(final View v) {
        switch (mode) {
            case 0:
                onClickMain((Main_Activity) target);
                break;
            default:
                onClickGroupHashtags((Group_HashTags_List_Activity) target);
                break;
        }
    }

    // Cycles the map mode 3 -> 1 -> 2 -> (switchFromGroupMode).
    private static void onClickMain(final Main_Activity main) {
        main.handleButtonTap();
        // From 3, a tap sets 1 and clears groupModeEnabled. From 1, it sets 2, sets the flag and
        // may recentre the camera. Any mapMode other than 1, 2 or 3 is left unchanged, and the tap
        // only refreshes the controls.
        if (main.mapMode == 3) {
            main.mapMode = 1;
            main.modeButton.setBackgroundResource(R.drawable.main_mode_all_effect);
            main.groupModeEnabled = false;
        } else if (main.mapMode == 1) {
            main.mapMode = 2;
            main.modeButton.setBackgroundResource(R.drawable.main_mode_group_effect);
            main.groupModeEnabled = true;
            // The camera moves to the user's stored coordinates, with 0.0F and the stored zoom and
            // tilt, only when the user list is loaded. Otherwise the mode still changes but the
            // camera stays where it is.
            if (main.usersListLoaded) {
                main.moveCameraTo(
                        new LatLng(main.myLatitude, main.myLongitude),
                        0.0F, main.cameraZoom, main.cameraTilt
                );
            }
        } else if (main.mapMode == 2) {
            // This branch sets no mode value, drawable or flag itself. Everything that follows
            // mode 2 is left to switchFromGroupMode.
            main.switchFromGroupMode();
        }
        main.updateControls();
    }

    private static void onClickGroupHashtags(final Group_HashTags_List_Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.warning);
        String warning = activity.getResources().getString(R.string.are_you_shure_you_want_to_delete_all_hashtags_from_the_group);
        builder.setMessage(warning);
        // Only the positive button carries the delete listener. Cancel gets a new
        // HashTagsDismissListener from the second callbacks package.
        builder.setPositiveButton(R.string.ok, new ConfirmDeleteDialogListener(activity, 1));
        builder.setNegativeButton(R.string.cancel, new HashTagsDismissListener());
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
