/*
 * Collects a new group's title, description, options and an optional logo, and names the group's
 * country and city from coordinates passed in the launching intent. onCreate reads the sign-in
 * state, starts the place lookup on a background thread, binds the views and attaches the click
 * listeners, which read this activity's public fields directly. A logo reaches logoPath only
 * through pickLauncher and onLogoPicked, after the path passes the extension and existence checks.
 * onCreateFinished is where a finished request returns control: it clears isSending and uploading,
 * shows the message and closes the screen only on success.
 */
package tat.example.ildar.seer.groups;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.callbacks2.ActionClickListener;
import app.callbacks2.FinishClickListener;
import app.callbacks2.SubmitClickListener;
import app.handlers.ClickActionDispatcher;
import app.handlers.ViewClickDispatcher;
import okhttp3.OkHttpClient;
import tat.example.ildar.seer.R;

/** Creates a group: SubmitClickListener checks and posts the form, GroupCreateCallback sends the logo. */
public class Group_Create_Activity extends AppCompatActivity {

    public String serverUrl;
    public EditText titleInput;
    public EditText snippetInput;
    public CheckBox termsCheckBox;
    public CheckBox openWallCheckBox;
    public ImageView logoView;
    public View addLogoButton;
    public View removeLogoButton;
    public ProgressBar progressBar;
    public Toast toast;
    public ActivityResultLauncher<Intent> pickLauncher;

    public String groupTitle;
    public String groupSnippet;
    /** The group's place, named from the user's position. */
    public String country = "";
    public String city = "";
    /**
     * Both options are kept as the strings "0" and "1" rather than as booleans.
     */
    public String openWall = "0";
    public String showAdmin = "1";
    /** Only a signed-in account may create a group. */
    public boolean isMember;
    /**
     * Cleared, together with uploading, by onCreateFinished.
     */
    public boolean isSending;
    /** True while the logo is sent. */
    public boolean uploading;
    /**
     * Set together with logoPath in onLogoPicked; logoPath stays "" until a picked file passes its
     * checks.
     */
    public boolean logoSelected;
    public String logoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_create);
        serverUrl = getString(R.string.server_url);
        // Read once here, so signing in or out while the screen is open does not change it.
        isMember = GoogleSignIn.getLastSignedInAccount(this) != null;
        double latitude = Groups_List_Activity.parseCoordinate(getIntent().getStringExtra("lat"));
        double longitude = Groups_List_Activity.parseCoordinate(getIntent().getStringExtra("lon"));
        // The geocoder may go to the network.
        new Thread(() -> findPlace(latitude, longitude)).start();

        titleInput = findViewById(R.id.group_create_name);
        snippetInput = findViewById(R.id.group_create_about);
        termsCheckBox = findViewById(R.id.group_create_terms);
        openWallCheckBox = findViewById(R.id.group_create_open_wall);
        logoView = findViewById(R.id.group_create_logo);
        addLogoButton = findViewById(R.id.group_create_add_logo);
        removeLogoButton = findViewById(R.id.group_create_remove_logo);
        progressBar = findViewById(R.id.group_create_progress);
        // Activity Result launchers must be registered before the activity is started, which is
        // why this happens in onCreate; the gallery result from pickImage comes back to
        // onLogoPicked.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onLogoPicked);

        findViewById(R.id.group_create_submit).setOnClickListener(new SubmitClickListener(this, 1));
        findViewById(R.id.group_create_close).setOnClickListener(new FinishClickListener(this, 1));
        findViewById(R.id.group_create_read_terms).setOnClickListener(new ActionClickListener(this, 1));
        addLogoButton.setOnClickListener(new ViewClickDispatcher(this, 3));
        removeLogoButton.setOnClickListener(new ClickActionDispatcher(this, 2));
    }

    public void findPlace(double latitude, double longitude) {
        // The locale's country is set first so that it remains when the lookup fails or finds
        // nothing, and city then stays "". These fields are written on the background thread
        // started in onCreate.
        country = Locale.getDefault().getDisplayCountry();
        try {
            // At most one address is asked for, and only its non-null country and locality replace
            // the defaults.
            List<Address> found = new Geocoder(this).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                if (found.get(0).getCountryName() != null) country = found.get(0).getCountryName();
                if (found.get(0).getLocality() != null) city = found.get(0).getLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pickImage() {
        pickLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    /** The pick permission (code 808 of ViewClickDispatcher) granted: the gallery opens. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Group_Change_Activity.pickGranted(requestCode, grantResults)) pickImage();
    }

    /** A picked image file of the kinds ActivityResultHandler takes becomes the logo. */
    public void onLogoPicked(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
        String path = null;
        // The DATA column gives the picked image's file path; try-with-resources closes the
        // cursor, and a null cursor or an empty result leaves path null.
        try (Cursor cursor = getContentResolver().query(result.getData().getData(),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) path = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // matches needs the whole path to fit and is case-sensitive: "/p/a.png" passes, while
        // "/p/a.PNG" or "/p/a.webp" is refused, as is a path whose file no longer exists.
        if (path == null || !path.matches(".*\\.(img|jpg|jpeg|gif|png|bmp)") || !new File(path).exists()) {
            showMessage(getString(R.string.groups_pick_image_unsupported));
            return;
        }
        logoPath = path;
        logoSelected = true;
        Picasso.get().load(new File(path)).into(logoView);
        addLogoButton.setVisibility(View.GONE);
        removeLogoButton.setVisibility(View.VISIBLE);
    }

    /** The create request ended: the form is free again; a created group closes the screen. */
    public void onCreateFinished(boolean created, String message) {
        progressBar.setVisibility(View.GONE);
        isSending = false;
        uploading = false;
        showMessage(message);
        if (created) finish();
    }

    public void showMessage(String message) {
        // Cancelling the previous toast makes a new message replace it at once instead of waiting
        // behind it.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Pairs the outer activity with the HTTP client shared through Groups_List_Activity.HTTP, so
     * calls made with it use that one client.
     */
    public final class CreateGroupTask {
        public final Group_Create_Activity activity = Group_Create_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }
}
