/*
 * Plays the map screen's click sound when a dialog button is pressed, and plays nothing until the
 * SoundPool has finished loading the sound.
 */
package app.callbacks2;

import android.content.DialogInterface;

import tat.example.ildar.seer.groups.Group_HashTag_Map_Activity;

public final class SoundPlayClickListener implements DialogInterface.OnClickListener {

    public final Group_HashTag_Map_Activity activity;

    public SoundPlayClickListener(final Group_HashTag_Map_Activity target) {
        activity = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (activity.soundLoaded) {
            final float volume = 0.12f;
            // The call uses volume 0.12 on both channels, priority 1, no loop and normal rate 1.0.
            activity.soundPool.play(activity.clickSoundId, volume, volume, 1, 0, 1.0f);
        }
    }
}
