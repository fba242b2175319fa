/*
 * Options button handler for two screens, chosen by the mode. On the main activity it toggles the
 * options panel and its shade between shown and hidden, then refreshes the controls. On the group
 * content screen it shows a one-item list dialog. If the owner does not match its mode, the cast
 * throws.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Open_Content_Activity;
import app.callbacks.GroupDialogClickListener;

public final class OptionsToggleClickListener implements View.OnClickListener {
    public final int mode;          // 0 = Main_Activity, otherwise Group_Open_Content_Activity
    public final FragmentActivity host;    // holds the Activity reference

    public OptionsToggleClickListener(final FragmentActivity owner, final int mode) {
        this.mode = mode;
        host = owner;
    }

    @Override
    public void onClick(final View v) {
        switch (mode) {
            case 0:
                onClickMain((Main_Activity) host);
                break;
            default:
                onClickOptions((Group_Open_Content_Activity) host);
                break;
        }
    }

    private static void onClickMain(final Main_Activity main) {
        main.handleButtonTap();

        // optionsShown alone decides which way the toggle goes. Hiding also resets optionsPage to
        // 0, while showing leaves it as it is.
        if (!main.optionsShown) {
            main.optionsShown = true;
            main.optionsPanel.setVisibility(View.VISIBLE);
            main.optionsShade.setVisibility(View.VISIBLE);
        } else {
            main.optionsShown = false;
            main.optionsPage = 0;
            main.optionsPanel.setVisibility(View.GONE);
            main.optionsShade.setVisibility(View.GONE);
        }
        main.updateControls();
    }

    private static void onClickOptions(final Group_Open_Content_Activity activity) {
        // The array holds only the easy playback entry, so GroupDialogClickListener in mode 2
        // receives which == 0 whenever an item is picked.
        String[] items = new String[1];
        activity.handleButtonTap();
        final String playbackOption = activity.getResources().getString(R.string.easy_playback);
        items[0] = playbackOption;
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setItems(items,
                new GroupDialogClickListener(activity, 2)
        );
        // A cancelable dialog can be closed with the back button without choosing anything.
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
}
