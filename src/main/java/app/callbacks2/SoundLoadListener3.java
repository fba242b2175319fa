/*
 * Marks the activity's sound as ready when the SoundPool reports a load; the flag is set on every
 * callback, whatever the sampleId or status.
 */
package app.callbacks2;

import android.media.SoundPool;

import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class SoundLoadListener3 implements SoundPool.OnLoadCompleteListener {
    public final Group_Messages_List_Activity activity;

    public SoundLoadListener3(Group_Messages_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        activity.soundLoaded = true;
    }
}
