/*
 * Ties the mic image to speech progress. onStart runs PostToUiRunnable kind 0 to light it, while
 * onDone and onError both run UiThreadRunnable to dim it, so an error ends the same way as a
 * finished utterance.
 */
package app.handlers;

import android.speech.tts.UtteranceProgressListener;

import tat.example.ildar.seer.Main_Activity;

/** Speech progress, on the engine's thread: PostToUiRunnable kind 0 lights the mic image, UiThreadRunnable dims it. */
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
