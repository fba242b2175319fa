package app.handlers;

import tat.example.ildar.seer.Main_Activity;

/**
 * Keeps a Main_Activity reference and declares no methods of its own.
 */
public final class MainActivityRef {
    private final Main_Activity activity;

    public MainActivityRef(Main_Activity activity) {
        this.activity = activity;
    }
}
