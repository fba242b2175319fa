/*
 * Picks which launch prompt to show by checking flags on Main_Activity in priority order. First
 * comes the like question while "likeapp" has never been stored. Next is the rate request, while
 * the user said yes and has not yet rated. Last is the tell-friends dialog. At most one dialog
 * appears per run.
 */
package app.handlers;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Kind 1 (ActivityInitializer, once the stored flags are read) shows at most one
 * prompt: like the app (until answered), rate it (after a yes, until rated), tell friends (until told).
 */
public final class LaunchPromptRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public LaunchPromptRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Main_Activity activity = (Main_Activity) target;
                // No frequency is set, so each launch shows the first prompt still pending.
                if (activity.isFinishing()) {
                    break;
                }
                // contains is used instead of reading the value, so a stored false (the user
                // answered no) also stops this prompt for good.
                if (!activity.settings.contains("likeapp")) {
                    // Yes stores likeapp=true (HashtagDeleteDialogListener kind 0); no, false.
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.mainh_like_app_message)
                            .setPositiveButton(R.string.yes, new HashtagDeleteDialogListener(activity, 0))
                            .setNegativeButton(R.string.no, new LikeAppNoListener(activity))
                            .show();
                } else if (activity.likedApp && !activity.likeAppSuccessful) {
                    // Yes starts ConfirmedTask, which stores likeappsuccessful and opens the review.
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.mainh_rate_app_message)
                            .setPositiveButton(R.string.yes, new StartThreadOnConfirmListener(activity))
                            .setNegativeButton(R.string.no, new DismissDialogListener(activity))
                            .show();
                } else if (!activity.toldFriends) {
                    // This dialog is built by TellFriendsClickListener, so this prompt shares its
                    // buttons and handling.
                    TellFriendsClickListener.showDialog(activity);
                }
                break;
            }
        }
    }
}
