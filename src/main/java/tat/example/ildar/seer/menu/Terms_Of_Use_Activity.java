/*
 * Records that the user accepted the terms of use. The checkbox starts from the stored flag. The
 * accept view plays a click once the sound has loaded and, only when the box is ticked, stores the
 * flag, returns RESULT_OK and closes. The sound pool is built in onCreate and released in
 * onDestroy.
 */
package tat.example.ildar.seer.menu;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks2.SoundLoadListener;
import tat.example.ildar.seer.R;

/** Ticking the box and accepting stores "termsofuse" = 1 in "mysettings" (the other screens check it). */
public class Terms_Of_Use_Activity extends AppCompatActivity {

    public SharedPreferences preferences;
    public CheckBox acceptCheck;

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prof_activity_terms_of_use);
        preferences = getSharedPreferences("mysettings", MODE_PRIVATE);
        acceptCheck = findViewById(R.id.prof_terms_check);
        // Any stored value other than 1, including a missing key read as 0, starts the box
        // unticked.
        acceptCheck.setChecked(preferences.getInt("termsofuse", 0) == 1);

        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, 1));
        clickSoundId = soundPool.load(this, R.raw.prof_click, 1);

        findViewById(R.id.prof_terms_accept).setOnClickListener(v -> {
            if (soundLoaded) {
                soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1f);
            }
            // Unticking never writes 0 here, so an earlier acceptance stays stored; an unticked
            // accept only shows a toast and keeps the screen open.
            if (acceptCheck.isChecked()) {
                // apply writes in the background, so finish does not wait for the disk.
                preferences.edit().putInt("termsofuse", 1).apply();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, R.string.accept_terms_first, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }
}
