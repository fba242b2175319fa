/*
 * Marks Main_Activity.soundLoaded once the SoundPool reports a finished load. The flag is set for
 * any sample and any status value.
 */
package app.handlers;

import android.media.SoundPool;

import tat.example.ildar.seer.Main_Activity;

public final class SoundLoadListener2 implements SoundPool.OnLoadCompleteListener {
    private final Main_Activity activity;

    public SoundLoadListener2(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        this.activity.soundLoaded = true;
    }
}
