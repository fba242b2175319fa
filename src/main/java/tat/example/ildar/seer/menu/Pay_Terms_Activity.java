/*
 * Shows the payment terms with a back view that plays a click, once the sound has loaded, and then
 * closes the screen. The sound pool lives from onCreate to onDestroy.
 */
package tat.example.ildar.seer.menu;

import android.media.SoundPool;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.handlers.SoundLoadListener;
import tat.example.ildar.seer.R;

/** The payment terms, opened from Pay_Activity. */
public class Pay_Terms_Activity extends AppCompatActivity {

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prof_activity_pay_terms);
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        // The listener is given this activity; soundLoaded is set only from outside this class, so
        // until then the back view closes without a sound.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, 1));
        clickSoundId = soundPool.load(this, R.raw.prof_click, 1);

        findViewById(R.id.prof_pay_terms_back).setOnClickListener(v -> {
            if (soundLoaded) {
                soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1f);
            }
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Released before super, so the pool's native resources go away with the screen.
        soundPool.release();
        super.onDestroy();
    }
}
