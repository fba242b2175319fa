/*
 * Runnable that stores one boolean under a key in Main_Activity's "mysettings" preferences.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import tat.example.ildar.seer.Main_Activity;

public final class PreferenceSaveTask implements Runnable {
    private final Main_Activity activity;
    private final boolean value;
    private final String key;

    public PreferenceSaveTask(Main_Activity activity, String key, boolean value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        // settings is fetched again before editing, so the write does not depend on the field
        // being set earlier. apply() updates memory at once and writes to disk in the background.
        activity.settings = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activity.settings.edit();
        editor.putBoolean(this.key, this.value);
        editor.apply();
    }
}
