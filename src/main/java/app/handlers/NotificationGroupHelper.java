/*
 * Sets a builder's group alert behaviour to GROUP_ALERT_ALL, so both summary and child
 * notifications alert, and turns on a channel's notification light.
 */
package app.handlers;

import android.app.Notification;
import android.app.NotificationChannel;

public final class NotificationGroupHelper {
    public static void setGroupAlert(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }
}
