/*
 * Turns on vibration for a notification channel's notifications.
 */
package app.handlers;

import android.app.NotificationChannel;

public final class VibrationChannelHelper {
    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
