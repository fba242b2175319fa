package tat.example.ildar.seer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.handlers.SoundLoadListener;
import app.handlers.ToastDialogClickListener;

/**
 * Shows the image at the "image_url" extra full screen. A long press offers to copy the image's
 * link; the close button ends the screen.
 */
public class Open_Image_Activity extends AppCompatActivity {

    public String imageUrl;
    public ImageView image;
    public ProgressBar imageProgress;
    public TextView errorText;
    public Button closeButton;

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prof_activity_open_image);
        imageUrl = getIntent().getStringExtra("image_url");
        image = findViewById(R.id.prof_full_image);
        imageProgress = findViewById(R.id.prof_image_progress);
        errorText = findViewById(R.id.prof_image_error);
        closeButton = findViewById(R.id.prof_image_close);

        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, 0));
        clickSoundId = soundPool.load(this, R.raw.prof_click, 1);

        Picasso.get().load(imageUrl).into(image, new Callback() {
            @Override
            public void onSuccess() {
                imageProgress.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                imageProgress.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
            }
        });

        closeButton.setOnClickListener(v -> {
            handleButtonTap();
            finish();
        });
        image.setOnLongClickListener(v -> {
            new AlertDialog.Builder(this)
                    .setItems(R.array.prof_image_options, new ToastDialogClickListener(this))
                    .create().show();
            return true;
        });
    }

    /** Click sound of the screen's buttons, once the sound has loaded. */
    public void handleButtonTap() {
        if (soundLoaded) {
            soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1f);
        }
    }

    /** Puts the image's link on the clipboard. */
    public void copyImageUrl() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("image_url", imageUrl));
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }
}
