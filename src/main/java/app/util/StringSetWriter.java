/*
 * A static helper that stores a string set through a one-line edit; apply() writes to disk in the
 * background, so the call returns at once.
 */
package app.util;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Saves a set of strings (liked message ids, blocked user ids) in the app's preferences.
 */
public final class StringSetWriter {

    /** Stores set under key, replacing the stored one, and writes it with apply(). */
    public static void write(SharedPreferences prefs, String key, Set<String> set) {
        prefs.edit().putStringSet(key, set).apply();
    }
}
