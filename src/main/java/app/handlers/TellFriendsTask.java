package app.handlers;

import android.content.Intent;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Runnable whose action is picked by kind. Kind 0 runs on the thread that
 * TellFriendsConfirmListener starts and opens the share chooser with a text that carries the
 * app's store link.
 */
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
                Main_Activity activity = this.activity;
                // Example: package tat.example.ildar.seer gives
                // "...https://play.google.com/store/apps/details?id=tat.example.ildar.seer".
                String text = activity.getResources().getString(R.string.mainh_share_text)
                        + " https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                send.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(Intent.createChooser(send, activity.getResources().getString(R.string.mainh_tell_friends_title)));
                break;
            }
        }
    }
}
