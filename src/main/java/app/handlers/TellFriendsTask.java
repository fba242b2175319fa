/*
 * Builds a plain-text share intent for kind 0, whose text is the localized share message followed
 * by the app's store page for this package. It then opens the system chooser, titled with the
 * tell-friends string.
 */
package app.handlers;

import android.content.Intent;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 0 (TellFriendsConfirmListener's thread): the share chooser with a text carrying the app's store link. */
public final class TellFriendsTask implements Runnable {

    public final int kind;
    public final Main_Activity activity;

    public TellFriendsTask(int kind, Main_Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.mainh_share_text)
                                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.main_tell_friends)));
                break;
            }
        }
    }
}
