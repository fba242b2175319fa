/*
 * Lets the user write a message for the coordinates passed in and, optionally, attach a gallery
 * picture. onCreate parses the position from string extras, registers the picture picker, and
 * hands the send, close and pick clicks to dispatcher objects that get this activity. When the
 * media permission is answered, onRequestPermissionsResult opens the picker if any entry was
 * granted. The picker's answer stores the picture's Uri and previews it. The public fields are the
 * state those dispatchers and CreateMessageCallback share.
 */
package tat.example.ildar.seer.cities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountHelper;
import app.handlers.ClickActionDispatcher;
import app.handlers.PermissionClickDispatcher;
import app.handlers.ViewClickDispatcher;
import okhttp3.OkHttpClient;
import tat.example.ildar.seer.R;

import static tat.example.ildar.seer.cities.Cities_List_Activity.extra;

/** Writes a new message at the city's position, with a picture from the gallery if one is picked. */
public class City_Create_Message_Activity extends AppCompatActivity {
    public String baseUrl;
    /** Server that keeps the message's picture. */
    public String mediaServer;
    public double latitude;
    public double longitude;
    public String vipStatus;

    public EditText messageInput;
    public ImageView imagePreview;
    public ProgressBar progressView;
    public String messageText;
    /** Set while the message is on its way; a failed send clears it. */
    public boolean sending;
    /** The picked picture, null when none. */
    public Uri imageUri;
    public ActivityResultLauncher<Intent> imagePicker;

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUrl = getString(R.string.server_url);
        // Pictures go to the same base server as the rest of the requests.
        mediaServer = baseUrl;
        // lat and lon arrive as strings. City_Messages_List_Activity puts String.valueOf of its
        // doubles, which parseDouble reads back, e.g. "55.79".
        latitude = Double.parseDouble(extra(this, "lat", "0"));
        longitude = Double.parseDouble(extra(this, "lon", "0"));
        vipStatus = extra(this, "vip_status", "0");
        // Registered in onCreate, as the Activity Result API requires before the activity starts.
        // The callback runs only later, so imagePreview is already assigned by then.
        imagePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled pick keeps any earlier picture and its preview.
            if (result.getResultCode() == RESULT_OK) {
                // getData of the returned Intent is the chosen picture's content Uri.
                imageUri = result.getData().getData();
                imagePreview.setImageURI(imageUri);
            }
        });

        setContentView(R.layout.city_create_message);
        messageInput = findViewById(R.id.city_message_input);
        imagePreview = findViewById(R.id.city_image_preview);
        progressView = findViewById(R.id.city_send_progress);
        findViewById(R.id.city_send_button).setOnClickListener(new ViewClickDispatcher(this, 1));
        findViewById(R.id.city_close_button).setOnClickListener(new ClickActionDispatcher(this, 1));
        findViewById(R.id.city_pick_image).setOnClickListener(new PermissionClickDispatcher(this, 1));

        soundPool = new SoundPool.Builder().build();
        // Any finished load marks the sound ready. This is the only sample loaded here.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> soundLoaded = true);
        clickSoundId = soundPool.load(this, R.raw.city_click, 1);
    }

    public String deviceUserId() {
        return AccountHelper.getUserId(getContentResolver());
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Answer to the media permission that PermissionClickDispatcher asks for (code 808). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not compared, and one granted entry is enough to open the picker. An
        // empty result, as when the request is interrupted, falls through to the denied toast.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                imagePicker.launch(new Intent(Intent.ACTION_PICK).setType("image/*"));
                return;
            }
        }
        showToast(getString(R.string.city_permission_denied));
    }

    /** A message being sent; CreateMessageCallback reads the answer. */
    public final class CreateMessageTask {
        public final City_Create_Message_Activity activity = City_Create_Message_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
    }
}
