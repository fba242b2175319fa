/*
 * Supplies the per-device identifier that the group and hashtag requests send as their user id.
 */
package app.account;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * The device's user id, sent as user_id with the group and hashtag requests.
 */
public final class AccountHelper {

    /** Reads the device id (Settings.Secure.ANDROID_ID) through resolver. */
    public static String getUserId(ContentResolver resolver) {
        // The id is read from system settings on every call, since nothing is cached here.
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
    }
}
