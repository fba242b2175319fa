/*
 * Static helpers for notifications. One builds a high-importance channel with id channel.1 and the
 * given visible name. The other sets a builder's settings text to null and returns that builder
 * for chaining.
 */
package app.handlers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Notification channel "channel.1" and a builder operation.
 */
public final class NotificationCompatHelper {

    public static NotificationChannel createChannel1(String name) {
        return new NotificationChannel("channel.1", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static Notification.Builder applySettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }
}
