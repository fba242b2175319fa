package tat.example.ildar.seer.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.account.AccountHelper;
import app.callbacks.DialogCancelHandler;
import app.callbacks.DialogClickHandler;
import app.handlers.ProfileDialogClickListener;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import tat.example.ildar.seer.R;

/**
 * The user's own profile: loads it from the server, lets the user edit the name and the "about"
 * text, pick a new avatar, open the avatar full screen, and saves it back.
 */
public class My_Profile_Activity extends AppCompatActivity {

    public String serverUrl;
    /** Path of a picked avatar that is not saved yet; "" when there is none. */
    public String imagePath = "";
    public String userName = "";

    public ImageView avatarImage;
    public ProgressBar profileProgress;
    public TextView nameLabel;
    public EditText nameInput;
    public EditText aboutInput;
    public Button saveButton;

    /** One call at a time, so a reload that follows a save reads the saved profile. */
    public OkHttpClient client;
    public ActivityResultLauncher<String> avatarPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverUrl = getString(R.string.server_url);
        setContentView(R.layout.prof_activity_my_profile);
        avatarImage = findViewById(R.id.prof_avatar);
        profileProgress = findViewById(R.id.prof_progress);
        nameLabel = findViewById(R.id.prof_name_label);
        nameInput = findViewById(R.id.prof_name_input);
        aboutInput = findViewById(R.id.prof_about_input);
        saveButton = findViewById(R.id.prof_save);

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(1);
        client = new OkHttpClient.Builder().dispatcher(dispatcher).build();
        avatarPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onAvatarPicked);

        // The avatar opens the profile options: open the photo, choose a new one, save.
        avatarImage.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(R.array.prof_profile_options, new ProfileDialogClickListener(this, 2))
                .create().show());
        // The save button asks first; Yes saves and reloads, No closes the question.
        saveButton.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.prof_save_question)
                .setPositiveButton(R.string.yes, new DialogClickHandler(this, 1))
                .setNegativeButton(R.string.no, new DialogCancelHandler(this, 1))
                .create().show());

        updateViews();
        ProfileUpdateTask.start(new ProfileUpdateTask(), imagePath);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Run by the save question's buttons before they act. */
    public void beforeClick() {
        hideKeyboard();
    }

    /** Opens the system picker for a new avatar image. */
    public void chooseAvatar() {
        avatarPicker.launch("image/*");
    }

    /**
     * Copies the picked image into the cache folder (the picker hands out a content Uri only) and
     * shows it; it is uploaded with the next save.
     */
    public void onAvatarPicked(Uri uri) {
        if (uri == null) {
            return;
        }
        File file = new File(getCacheDir(), "prof_avatar.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.prof_avatar_pick_error, Toast.LENGTH_SHORT).show();
            return;
        }
        imagePath = file.getPath();
        updateViews();
    }

    /** Shows the saved name and the avatar: the picked image if any, else the server's. */
    public void updateViews() {
        showName();
        showAvatar(imagePath);
    }

    public void showName() {
        nameLabel.setText(userName.isEmpty() ? getString(R.string.prof_no_name) : userName);
    }

    /** Shows the image at path, or the server's small avatar of this user when path is "". */
    public void showAvatar(String path) {
        String userId = AccountHelper.getUserId(getContentResolver());
        RequestCreator request = path.isEmpty()
                ? Picasso.get().load(serverUrl + "images/users/avatars/small/" + userId.substring(0, 3) + "/" + userId + ".jpg")
                : Picasso.get().load(new File(path));
        // Not cached: the same address shows a new picture after each save.
        request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.drawable.prof_avatar_placeholder)
                .error(R.drawable.prof_avatar_placeholder)
                .transform(new CropCircleTransformation())
                .into(avatarImage);
    }

    /** Sends the name, the "about" text and a picked avatar (if any) to the server. */
    public final class ProfileSaveTask {
        public final My_Profile_Activity outer = My_Profile_Activity.this;
        public final OkHttpClient client = outer.client;
        public String name;
        public String about;

        /** Reads the fields now, so clearing imagePath right after does not change this save. */
        public static void start(ProfileSaveTask task) {
            My_Profile_Activity activity = task.outer;
            task.name = activity.nameInput.getText().toString().trim();
            task.about = activity.aboutInput.getText().toString().trim();
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()))
                    .addFormDataPart("name", task.name)
                    .addFormDataPart("about", task.about);
            if (!activity.imagePath.isEmpty()) {
                File file = new File(activity.imagePath);
                form.addFormDataPart("avatar", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")));
            }
            Request request = new Request.Builder()
                    .url(activity.serverUrl + "profile/save_profile.php")
                    .post(form.build())
                    .build();
            task.client.newCall(request).enqueue(new ProfileSaveCallback(task));
        }
    }

    /** Loads the profile from the server and fills the screen with it. */
    public final class ProfileUpdateTask {
        public final My_Profile_Activity outer = My_Profile_Activity.this;
        public final OkHttpClient client = outer.client;
        /** The avatar to show once loaded: a picked image's path, or "" for the server's. */
        public String avatarPath = "";

        public static void start(ProfileUpdateTask task, String avatarPath) {
            My_Profile_Activity activity = task.outer;
            task.avatarPath = avatarPath;
            activity.profileProgress.setVisibility(View.VISIBLE);
            Request request = new Request.Builder()
                    .url(activity.serverUrl + "profile/load_profile.php")
                    .post(new FormBody.Builder().add("user_id", AccountHelper.getUserId(activity.getContentResolver())).build())
                    .build();
            task.client.newCall(request).enqueue(new ProfileUpdateCallback(task));
        }
    }
}
