package tat.example.ildar.seer.groups;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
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
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.callbacks2.ActionClickListener;
import app.callbacks2.FinishClickListener;
import app.callbacks2.SubmitClickListener;
import app.handlers.ClickActionDispatcher;
import app.handlers.ViewClickDispatcher;
import okhttp3.OkHttpClient;
import tat.example.ildar.seer.R;

/**
 * Creates a group: SubmitClickListener checks the form and posts it, GroupCreateCallback sends the
 * chosen logo for the new group and closes the screen.
 */
public class Group_Create_Activity extends AppCompatActivity {

    /** Permission request code of ViewClickDispatcher. */
    public static final int PICK_PERMISSION_CODE = 808;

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
    public String openWall = "0";
    public String showAdmin = "1";
    /** Only a signed-in account may create a group. */
    public boolean isMember;
    /** True from the submit until the answer (and the logo's upload) is in. */
    public boolean isSending;
    /** True while the logo is sent; the logo then cannot be changed. */
    public boolean uploading;
    public boolean logoSelected;
    public String logoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_create);
        serverUrl = getString(R.string.server_url);
        isMember = GoogleSignIn.getLastSignedInAccount(this) != null;
        final double latitude = Groups_List_Activity.parseCoordinate(getIntent().getStringExtra("lat"));
        final double longitude = Groups_List_Activity.parseCoordinate(getIntent().getStringExtra("lon"));
        // The geocoder may go to the network, so it runs off the UI thread.
        new Thread(() -> findPlace(latitude, longitude)).start();

        titleInput = findViewById(R.id.group_create_name);
        snippetInput = findViewById(R.id.group_create_about);
        termsCheckBox = findViewById(R.id.group_create_terms);
        openWallCheckBox = findViewById(R.id.group_create_open_wall);
        logoView = findViewById(R.id.group_create_logo);
        addLogoButton = findViewById(R.id.group_create_add_logo);
        removeLogoButton = findViewById(R.id.group_create_remove_logo);
        progressBar = findViewById(R.id.group_create_progress);
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onLogoPicked);

        findViewById(R.id.group_create_submit).setOnClickListener(new SubmitClickListener(this, 1));
        findViewById(R.id.group_create_close).setOnClickListener(new FinishClickListener(this, 1));
        findViewById(R.id.group_create_read_terms).setOnClickListener(new ActionClickListener(this, 1));
        addLogoButton.setOnClickListener(new ViewClickDispatcher(this, 3));
        logoView.setOnClickListener(new ViewClickDispatcher(this, 3));
        removeLogoButton.setOnClickListener(new ClickActionDispatcher(this, 2));
    }

    /** Country and city of the position; without an address, the device's country and no city. */
    public void findPlace(double latitude, double longitude) {
        country = Locale.getDefault().getDisplayCountry();
        try {
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                if (address.getCountryName() != null) country = address.getCountryName();
                if (address.getLocality() != null) city = address.getLocality();
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /** Opens the gallery; onLogoPicked takes the answer. */
    public void pickImage() {
        pickLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PICK_PERMISSION_CODE) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                    return;
                }
            }
        }
    }

    /** A picked image file of a known kind becomes the logo; ClickActionDispatcher clears it. */
    public void onLogoPicked(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
        String path = imagePath(this, result.getData().getData());
        if (path == null || !isImageFile(path) || !new File(path).exists()) {
            showMessage(getString(R.string.groups_pick_image_unsupported));
            return;
        }
        logoPath = path;
        logoSelected = true;
        Picasso.get().load(new File(path)).placeholder(R.drawable.g_logo_white_dots).into(logoView);
        addLogoButton.setVisibility(View.GONE);
        removeLogoButton.setVisibility(View.VISIBLE);
    }

    /** The file path of a picked content Uri, through the MediaStore DATA column, or null. */
    static String imagePath(Activity activity, Uri uri) {
        if (uri == null) return null;
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The kinds ActivityResultHandler accepts for a group's picture. */
    static boolean isImageFile(String path) {
        String extension = path.substring(path.lastIndexOf('.') + 1);
        return extension.equals("img") || extension.equals("jpg") || extension.equals("jpeg")
                || extension.equals("gif") || extension.equals("png") || extension.equals("bmp");
    }

    /** The create request's end: the form is free again; a created group closes the screen. */
    public void onCreateFinished(boolean created, String message) {
        progressBar.setVisibility(View.GONE);
        isSending = false;
        uploading = false;
        showMessage(message);
        if (created) finish();
    }

    /** A long toast in the middle; the previous one is cancelled first. */
    public void showMessage(String message) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** The create request: GroupCreateCallback answers it. */
    public final class CreateGroupTask {
        public final Group_Create_Activity activity = Group_Create_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }
}
