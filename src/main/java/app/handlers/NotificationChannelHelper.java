/*
 * Static helpers for notifications. One builds a high-importance channel with id channel.2 and the
 * given visible name, one turns off a channel's badge, and one clears a builder's shortcut id.
 */
package app.handlers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Notification channel "channel.2" and builder operations.
 */
public final class NotificationChannelHelper {

    /**
     * Building the channel object does not register it. It has to be passed to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createChannel2(String name) {
        return new NotificationChannel("channel.2", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static Notification.Builder applyShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }
}
