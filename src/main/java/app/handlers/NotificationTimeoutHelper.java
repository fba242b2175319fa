/*
 * Static helper that sets a builder's timeout to 0 ms and returns the builder for chaining. noOp
 * has an empty body.
 */
package app.handlers;

import android.app.Notification;

/**
 * Notification timeout operation.
 */
public final class NotificationTimeoutHelper {

    public static Notification.Builder applyTimeout(Notification.Builder builder) {
        return builder.setTimeoutAfter(0L);
    }

    public static void noOp() {
        /* does nothing */
    }
}
