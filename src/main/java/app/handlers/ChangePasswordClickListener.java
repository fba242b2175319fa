/*
 * On a tap, plays the click sound and shows a notifications dialog built fresh for that tap. The
 * positive button hands off to NotificationSettingsClickListener and the negative button to
 * DialogNoOpListener. Any kind but 0 ignores the tap.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 0 (changepswrd button): asks the notifications question; yes opens the notification settings. */
public final class ChangePasswordClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public ChangePasswordClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The sound plays before the dialog is built and shown.
                activity.playClickSound();
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.main_notifications_title)
                        .setMessage(R.string.main_notifications_text)
                        .setPositiveButton(R.string.main_open_settings, new NotificationSettingsClickListener(activity))
                        .setNegativeButton(R.string.cancel, new DialogNoOpListener())
                        .show();
                break;
            }
        }
    }
}
