/*
 * Click handler shared by two screens, chosen by the mode given at construction. Mode 0 casts the
 * owner to the main map activity and zooms the map in one step. Any other mode casts it to the
 * group hashtag list and opens a dialog for typing a new hashtag. If the owner does not match its
 * mode, the cast throws ClassCastException on the first click.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;
import app.callbacks.GroupDialogClickListener;

public final class AddHashTagClickListener implements View.OnClickListener {
    public final int mode;          // 0 = Main_Activity, otherwise Group_HashTags_List_Activity
    public final FragmentActivity target; // holds the Activity reference

    public AddHashTagClickListener(final FragmentActivity owner, final int mode) {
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

    /**
     * If the map or its camera is missing, the NullPointerException is swallowed, so
     * updateControls still runs after every tap.
     */
    private static void onClickMain(final Main_Activity main) {
        try {
            main.handleButtonTap();
            // Zoom in only while below zoom level 20.
            if (main.map.getCameraPosition().zoom < 20.0F) {
                final CameraUpdate zoomIn = CameraUpdateFactory.zoomIn();
                // cameraAnimating is set before the animation starts. Following the user's
                // location is switched off, and the move is marked as made by the user.
                main.cameraAnimating = true;
                main.map.animateCamera(zoomIn, main.cameraCallback);
                main.followMyLocation = false;
                main.cameraMovedByUser = true;
            }
        } catch (NullPointerException e) {
        }
        main.updateControls();
    }

    private static void onClickGroupHashtags(final Group_HashTags_List_Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View dialogView = View.inflate(activity, R.layout.add_hashtag, null);
        // The input field is stored on the activity, where other code can reach it while the
        // dialog is up.
        activity.hashtagInput = dialogView.findViewById(R.id.first_input);
        builder.setView(dialogView);
        builder.setTitle(activity.getResources().getString(R.string.warning));

        final String hint = activity.getResources().getString(R.string.enter_a_hashtag_yor_want_to_add_to_the_group);
        builder.setMessage(hint);

        // Each button gets its own new listener built with mode 1. The negative button uses
        // ConnectivityOrHashtagClickListener from this package.
        builder.setPositiveButton(
                R.string.ok,
                new GroupDialogClickListener(activity, 1)
        );
        builder.setNegativeButton(
                R.string.cancel,
                new ConnectivityOrHashtagClickListener(activity, 1)
        );
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
