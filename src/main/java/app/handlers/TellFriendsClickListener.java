/*
 * Asks whether the user wants to share the app, through ComplainClickListener.ask with a title, a
 * message and yes/no labels. The tap handler and other callers such as the launch prompt share the
 * static showDialog, so both show the same dialog.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 0 (tell-friends button): asks whether to share the app; LaunchPromptRunnable's launch prompt shows the same dialog. */
public final class TellFriendsClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public TellFriendsClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.playClickSound();
                showDialog(activity);
                break;
            }
        }
    }

    /** Yes goes to TellFriendsConfirmListener, which stores "tellfriends" and starts TellFriendsTask. */
    public static void showDialog(Main_Activity activity) {
        // The yes label is paired with TellFriendsConfirmListener; the no label is passed without
        // a listener of its own.
        ComplainClickListener.ask(activity, R.string.main_tell_friends, R.string.mainh_tell_friends_message, R.string.yes,
                new TellFriendsConfirmListener(activity), R.string.no);
    }
}
