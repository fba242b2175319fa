package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the changepswrd button: it shows
 * the notifications question of the start (Main_Activity.continueSetup) again, whose yes opens the
 * app's notification settings (NotificationSettingsClickListener, Android 13 and later).
 */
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
                Main_Activity activity = this.activity;
                activity.playClickSound();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.main_notifications_title);
                builder.setMessage(R.string.main_notifications_text);
                builder.setPositiveButton(R.string.main_open_settings, new NotificationSettingsClickListener(activity));
                builder.setNegativeButton(R.string.cancel, new DismissDialogListener(activity));
                builder.create().show();
                break;
            }
        }
    }
}
