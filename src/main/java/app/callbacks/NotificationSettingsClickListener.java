/*
 * Dialog button on the cities list that opens this app's page in the system notification settings,
 * found by the app's package name. It acts only on Android 13 (API 33) and newer; on older
 * versions the click does nothing.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import tat.example.ildar.seer.cities.Cities_List_Activity;

public final class NotificationSettingsClickListener implements DialogInterface.OnClickListener {
    public final Cities_List_Activity activity;

    public NotificationSettingsClickListener(Cities_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            // A new task is asked for, because the activity is started through a plain Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package extra tells the settings screen which app's notification settings to
            // show.
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            context.startActivity(intent);
        }
    }
}
