/*
 * Exit handler for two screens, chosen by the mode. For the main activity it sets the last action
 * label to the open-chat text, records the tap and refreshes the controls. For the group content
 * screen it stops any video and then finishes the activity. If the owner does not match its mode,
 * the cast throws.
 */
package app.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Open_Content_Activity;

public final class ExitClickListener implements View.OnClickListener {
    public final int mode;              // 0 = Main_Activity, otherwise Group_Open_Content_Activity
    public final FragmentActivity host;    // holds the Activity reference

    public ExitClickListener(final FragmentActivity owner, final int mode) {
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
                onClickGroup((Group_Open_Content_Activity) host);
                break;
        }
    }

    private static void onClickMain(final Main_Activity main) {
        main.lastActionLabel = main.getResources().getString(R.string.open_chat);
        main.handleButtonTap();
        main.updateControls();
    }

    private static void onClickGroup(final Group_Open_Content_Activity activity) {
        activity.handleButtonTap();
        // The activity's own player and the one attached to playerView are each null-checked
        // separately, so either can be absent. Each present player is paused, stopped and rewound
        // to 0 ms.
        if (activity.hasVideo) {
            if (activity.player != null) {
                activity.player.setPlayWhenReady(false);
                activity.player.stop();
                activity.player.seekTo(0L);
            }
            if (activity.playerView.getPlayer() != null) {
                activity.playerView.getPlayer().setPlayWhenReady(false);
                activity.playerView.getPlayer().stop();
                activity.playerView.getPlayer().seekTo(0L);
            }
        }
        // finish runs whether or not the screen had video.
        activity.finish();
    }
}
