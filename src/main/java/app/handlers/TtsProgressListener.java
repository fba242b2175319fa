package app.handlers;

import android.speech.tts.UtteranceProgressListener;

import tat.example.ildar.seer.Main_Activity;

/**
 * Follows the text-to-speech engine while it speaks. Its callbacks come on the engine's thread, so
 * each view change is handed to the UI thread: PostToUiRunnable kind 0 lights the microphone
 * image while the engine speaks, UiThreadRunnable dims it again when the text is done or fails.
 */
public final class TtsProgressListener extends UtteranceProgressListener {

    public final Main_Activity activity;

    public TtsProgressListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart(String utteranceId) {
        new PostToUiRunnable(0, activity).run();
    }

    @Override
    public final void onDone(String utteranceId) {
        new UiThreadRunnable(activity).run();
    }

    @Override
    public final void onError(String utteranceId) {
        new UiThreadRunnable(activity).run();
    }
}
