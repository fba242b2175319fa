/*
 * Dialog button listener that opens this app's system notification settings on Android 13
 * (TIRAMISU) and later. On older versions the click does nothing here.
 */
package app.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import tat.example.ildar.seer.Main_Activity;

public final class NotificationSettingsClickListener implements DialogInterface.OnClickListener {
    private final Main_Activity activity;

    public NotificationSettingsClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.activity;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from this context, and the
            // package-name extra tells it which app's settings to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            context.startActivity(intent);
        }
    }
}
