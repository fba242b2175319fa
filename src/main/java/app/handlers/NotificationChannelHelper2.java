/*
 * Small notification helpers: they look up the channel with the id that OfflineChannelFactory uses
 * (getting null if it is not registered), build a Notification.Builder bound to a channel id, and
 * set a channel's light colour to red.
 */
package app.handlers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

public final class NotificationChannelHelper2 {
    public static NotificationChannel getOfflineChannel(NotificationManager manager) {
        return manager.getNotificationChannel("offline_notification_channel");
    }

    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void setRedLight(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }
}
