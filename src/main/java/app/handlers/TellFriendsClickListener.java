package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the tell-friends button and asks
 * whether to share the app; yes goes to TellFriendsConfirmListener, which stores "tellfriends"
 * and starts TellFriendsTask. The launch prompt of M8 shows the same dialog.
 */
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

    /** Builds and shows the tell-friends question. */
    public static void showDialog(Main_Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.mainh_tell_friends_title);
        builder.setMessage(R.string.mainh_tell_friends_message);
        builder.setPositiveButton(R.string.yes, new TellFriendsConfirmListener(activity));
        builder.setNegativeButton(R.string.no, new DismissDialogListener(activity));
        builder.create().show();
    }
}
