/*
 * Holds a Main_Activity reference, set once in the constructor and never reassigned.
 */
package app.handlers;

import tat.example.ildar.seer.Main_Activity;

public final class ActivityHolder {
    private final Main_Activity activity;

    public ActivityHolder(Main_Activity activity) {
        this.activity = activity;
    }
}
