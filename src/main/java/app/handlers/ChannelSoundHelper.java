/*
 * Sets a notification channel's sound to the given URI, passing null audio attributes instead of a
 * specific usage.
 */
package app.handlers;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

public final class ChannelSoundHelper {
    public static void setSound(NotificationChannel channel, Uri uri) {
        channel.setSound(uri, (AudioAttributes) null);
    }
}
