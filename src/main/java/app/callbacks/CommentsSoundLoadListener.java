/*
 * Sets soundLoaded on the city comments activity when the SoundPool reports a finished load. The
 * flag is set for every sample and every status, including a failed load with a nonzero status.
 */
package app.callbacks;

import android.media.SoundPool;

import tat.example.ildar.seer.cities.City_Comments_List_Activity;

public final class CommentsSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    private final City_Comments_List_Activity activity;
    public CommentsSoundLoadListener(City_Comments_List_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        activity.soundLoaded = true;
    }
}
