package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;

import tat.example.ildar.seer.cities.Cities_List_Activity;

/**
 * Opens this app's notification settings page.
 */
public final class NotificationSettingsClickListener implements DialogInterface.OnClickListener {
    public final Cities_List_Activity activity;

    public NotificationSettingsClickListener(Cities_List_Activity cities_List_Activity) {
        this.activity = cities_List_Activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArrayList arrayList = Cities_List_Activity.cityList;
        Context context = this.activity;
        // Below API 33 the click does nothing.
        if (Build.VERSION.SDK_INT >= 33) {
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, because the activity is started through a plain
            // Context.
            intent.addFlags(268435456);
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            context.startActivity(intent);
        }
    }
}
