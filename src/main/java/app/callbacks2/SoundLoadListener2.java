/*
 * SoundPool load listener that sets soundLoaded on one of two activities chosen by kind: 0 casts
 * target to the comments screen, any other value to the hashtags screen.
 */
package app.callbacks2;

import android.media.SoundPool;

import androidx.appcompat.app.AppCompatActivity;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

public final class SoundLoadListener2 implements SoundPool.OnLoadCompleteListener {
    /**
     * kind must match the real type of target, or the cast throws ClassCastException in the
     * callback.
     */
    public final int kind;
    public final AppCompatActivity target;

    public SoundLoadListener2(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        switch (kind) {
            case 0:
                ((Group_Comments_List_Activity) target).soundLoaded=true;
                break;
            default:
                ((Group_HashTags_List_Activity) target).soundLoaded=true;
                break;
        }
    }

}
