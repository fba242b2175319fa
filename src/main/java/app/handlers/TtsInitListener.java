/*
 * Completes speech setup once the engine reports its status. On success it applies the device's
 * default locale: missing data or an unsupported locale leads to the voice engine offer, otherwise
 * ttsReady is set. A failed status or a null engine leaves everything unchanged.
 */
package app.handlers;

import android.speech.tts.TextToSpeech;

import androidx.annotation.NonNull;


import java.util.Locale;

import tat.example.ildar.seer.Main_Activity;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    @NonNull
    public final Main_Activity activity;

    public TtsInitListener(@NonNull Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            if (activity.textToSpeech != null) {
                // setLanguage can run twice, since the second call is made only when the first
                // result was not LANG_MISSING_DATA.
                if (activity.textToSpeech.setLanguage(Locale.getDefault()) == TextToSpeech.LANG_MISSING_DATA || activity.textToSpeech.setLanguage(Locale.getDefault()) == TextToSpeech.LANG_NOT_SUPPORTED) {
                    activity.runOnUiThread(new VoiceEngineOfferRunnable(1, activity));
                } else {
                    activity.ttsReady = true;
                }
                // The progress listener is attached whether or not the locale was accepted.
                activity.textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(activity));
            }
        }
    }
}
