package app.handlers;

import tat.example.ildar.seer.Main_Activity;

/**
 * Runnable whose action is picked by kind. Kind 0 runs on the UI thread when the text-to-speech
 * engine starts speaking (TtsProgressListener through PostToUiRunnable): it lights the microphone
 * image, the replay button, which K_2 kind 2 dims again when the speech ends.
 */
public final class UiUpdateRunnable implements Runnable {

    public final Main_Activity activity;
    public final int kind;

    public UiUpdateRunnable(Main_Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                activity.micImage.setAlpha(1.0F);
                break;
            }
        }
    }
}
