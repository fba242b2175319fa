/*
 * Sets the map screen's soundLoaded flag once its SoundPool reports a loaded sample.
 * SoundPlayClickListener plays nothing until this flag is true.
 */
package app.callbacks2;

import android.media.SoundPool;

import tat.example.ildar.seer.groups.Group_HashTag_Map_Activity;

public final class SoundReadyListener implements SoundPool.OnLoadCompleteListener {

    public final Group_HashTag_Map_Activity activity;

    public SoundReadyListener(final Group_HashTag_Map_Activity target) {
        activity = target;
    }

    @Override
    public final void onLoadComplete(final SoundPool soundPool, final int sampleId,
            final int status) {
        activity.soundLoaded = true;
    }
}
