/*
 * Sets soundLoaded on its owner when the SoundPool finishes loading a sample, for any sample id.
 * Mode 0 casts the owner to the image screen and any other mode casts it to the payment terms
 * screen. An owner that does not match its mode throws ClassCastException on the first finished
 * load.
 */
package app.handlers;

import android.media.SoundPool;

import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.Open_Image_Activity;
import tat.example.ildar.seer.menu.Pay_Terms_Activity;

/**
 * Shared SoundPool load-complete listener that marks the owner's sound as loaded.
 */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    /**
     * 0 = Open_Image_Activity, otherwise Pay_Terms_Activity.
     */
    public final int mode;

    public final AppCompatActivity owner;

    public SoundLoadListener(AppCompatActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        switch (mode) {
            case 0:
                ((Open_Image_Activity) owner).soundLoaded = true;
                break;
            default:
                ((Pay_Terms_Activity) owner).soundLoaded = true;
                break;
        }
    }
}
