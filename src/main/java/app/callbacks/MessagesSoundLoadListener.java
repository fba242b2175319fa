/*
 * Marks the city messages screen's sound as ready once SoundPool finishes loading a sample.
 * soundLoaded is set regardless of the load status or of which sample finished.
 */
package app.callbacks;

import android.media.SoundPool;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class MessagesSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final City_Messages_List_Activity activity;

    public MessagesSoundLoadListener(City_Messages_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        this.activity.soundLoaded = true;
    }
}
