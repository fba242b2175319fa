/*
 * Builds, without registering it, the low-importance channel whose id NotificationChannelHelper2
 * looks up; low importance means its notifications make no sound.
 */
package app.handlers;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class OfflineChannelFactory {
    public static NotificationChannel createOfflineChannel() {
        return new NotificationChannel("offline_notification_channel",
                "AdMob Offline Notifications", NotificationManager.IMPORTANCE_LOW);
    }
}
