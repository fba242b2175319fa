/*
 * Wraps SharedPreferences.getStringSet in a static helper; a new default set is made on every
 * call, so two reads of a missing key never share one instance.
 */
package app.util;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads a stored set of strings (liked message ids, blocked user ids) from the app's preferences.
 */
public final class StringSetReader {

    /**
     * The set stored under key. Callers check contains(key) first; without the key an empty set
     * is returned. The returned set belongs to prefs and must be copied before it is changed.
     */
    public static Set<String> read(SharedPreferences prefs, String key) {
        return prefs.getStringSet(key, new HashSet<String>());
    }
}
