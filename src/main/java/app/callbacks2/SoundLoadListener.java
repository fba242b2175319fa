/*
 * Sets the owner's soundLoaded flag when its SoundPool finishes loading a sample. sampleId and
 * status are not read, so any completed load sets the flag.
 */
package app.callbacks2;

import android.media.SoundPool;

import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.groups.Group_Followers_List_Activity;
import tat.example.ildar.seer.menu.Terms_Of_Use_Activity;

/**
 * kind 0 flags a Group_Followers_List_Activity and any other value a Terms_Of_Use_Activity. The
 * owner's type must match.
 */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final int kind;
    public final AppCompatActivity owner;

    public SoundLoadListener(final AppCompatActivity owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onLoadComplete(final SoundPool soundPool, final int sampleId,
            final int status) {
        switch (kind) {
            // A mismatched owner type fails here with ClassCastException, inside the SoundPool
            // callback, not at construction.
            case 0:
                ((Group_Followers_List_Activity) owner).soundLoaded = true;
                break;
            default:
                ((Terms_Of_Use_Activity) owner).soundLoaded = true;
                break;
        }
    }
}
