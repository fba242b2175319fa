/*
 * Shows a picture that Picasso loads from the URL in the launching intent. The close button plays
 * a click and then finishes the screen. A long press opens a list dialog whose choices go to
 * ToastDialogClickListener. A one-stream SoundPool is built in onCreate and released in onDestroy,
 * and copyImageUrl puts imageUrl on the clipboard.
 */
package tat.example.ildar.seer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import app.handlers.SoundLoadListener;
import app.handlers.ToastDialogClickListener;

/** The image at the "image_url" extra full screen; a long press offers to copy its link. */
public class Open_Image_Activity extends AppCompatActivity {

    public String imageUrl;
    public ImageView image;

    public SoundPool soundPool;
    public int clickSoundId;
    /**
     * Starts false, so a tap before the sound is ready stays silent instead of playing an unloaded
     * id.
     */
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prof_activity_open_image);
        imageUrl = getIntent().getStringExtra("image_url");
        image = findViewById(R.id.prof_full_image);

        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, 0));
        clickSoundId = soundPool.load(this, R.raw.prof_click, 1);

        Picasso.get().load(imageUrl).into(image);
        findViewById(R.id.prof_image_close).setOnClickListener(v -> {
            handleButtonTap();
            finish();
        });
        image.setOnLongClickListener(v -> {
            new AlertDialog.Builder(this)
                    .setItems(R.array.prof_image_options, new ToastDialogClickListener(this))
                    .create().show();
            // Returning true consumes the long press, so the view does not also treat it as an
            // ordinary click.
            return true;
        });
    }

    /** Click sound, once loaded. */
    public void handleButtonTap() {
        if (soundLoaded) {
            soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1f);
        }
    }

    /**
     * Replaces the clipboard's primary clip with imageUrl as plain text under the label
     * "image_url".
     */
    public void copyImageUrl() {
        getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("image_url", imageUrl));
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }
}
