/*
 * Marks the cities list's sound as ready when SoundPool finishes loading a sample. It sets
 * soundLoaded without checking the status or the sample id, like its counterpart for the messages
 * screen.
 */
package app.callbacks;

import android.media.SoundPool;

import tat.example.ildar.seer.cities.Cities_List_Activity;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final Cities_List_Activity activity;

    public SoundLoadListener(Cities_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        this.activity.soundLoaded = true;
    }
}
