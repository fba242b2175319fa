package app.handlers;

import androidx.annotation.NonNull;

import events.Dispatcher;
import tat.example.ildar.seer.Main_Activity;

/**
 * Keeps a reference to the main activity; the class declares no methods of its own.
 */
public final class MainActivityHolder implements Dispatcher.Listener {

    @NonNull
    public final Main_Activity activity;

    public MainActivityHolder(@NonNull Main_Activity activity) {
        this.activity = activity;
    }
}
