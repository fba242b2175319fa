/*
 * Edits the account user's profile against the server. onCreate wires the views, an OkHttp client
 * that runs one request at a time and an image picker, then loads the profile through
 * ProfileUpdateTask. Tapping the avatar opens an options list and tapping save asks for
 * confirmation, both handled by listeners that are given this activity. A picked image is copied
 * to a cache file whose path, held in imagePath, is shown at once and sent by ProfileSaveTask.
 * Network answers arrive on OkHttp threads and reach the views through runOnUiThread.
 */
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
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.account.AccountHelper;
import app.callbacks.DialogCancelHandler;
import app.callbacks.DialogClickHandler;
import app.handlers.ProfileDialogClickListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/** The user's own profile: load, edit and save it, pick a new avatar, open the avatar full screen. */
public class My_Profile_Activity extends AppCompatActivity {

    /**
     * Read once from the server_url resource; the load, save and avatar addresses are all built on
     * it.
     */
    public String serverUrl;
    /** Path of a picked avatar that is not saved yet; "" when there is none. */
    public String imagePath = "";

    public ImageView avatarImage;
    public ProgressBar profileProgress;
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
        nameInput = findViewById(R.id.prof_name_input);
        aboutInput = findViewById(R.id.prof_about_input);
        saveButton = findViewById(R.id.prof_save);

        // The limit sits on the dispatcher, so it covers every call made with client, whichever
        // task enqueued it, and the calls start in the order they were enqueued.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(1);
        client = new OkHttpClient.Builder().dispatcher(dispatcher).build();
        // Registered in onCreate because registerForActivityResult must be called before the
        // activity starts; the chosen Uri goes to onAvatarPicked.
        avatarPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onAvatarPicked);

        // ProfileDialogClickListener is given this activity and 2; which option does what is
        // decided in that listener.
        avatarImage.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(R.array.prof_profile_options, new ProfileDialogClickListener(this, 2))
                .create().show());
        saveButton.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.prof_save_question)
                .setPositiveButton(R.string.yes, new DialogClickHandler(this, 1))
                .setNegativeButton(R.string.no, new DialogCancelHandler(this, 1))
                .create().show());

        // imagePath is still "" at this point, so the loaded profile shows the server's avatar.
        ProfileUpdateTask.start(new ProfileUpdateTask(), imagePath);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void beforeClick() {
        hideKeyboard();
    }

    public void chooseAvatar() {
        avatarPicker.launch("image/*");
    }

    /** Copies the picked image (a content Uri) to a file, uploaded with the next save. */
    public void onAvatarPicked(Uri uri) {
        // A null Uri means the picker was closed without a choice, so the current avatar stays.
        if (uri == null) {
            return;
        }
        // Always the same cache file, so a second pick overwrites the first through
        // REPLACE_EXISTING.
        File file = new File(getCacheDir(), "prof_avatar.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // When the copy fails, imagePath keeps its earlier value, so a previous pick is still
            // the one that gets saved.
            toast(R.string.AnErrorOccurredDuringTheOperatio);
            return;
        }
        // Set only after the copy has finished, so the path never names a half-written file.
        imagePath = file.getPath();
        updateViews();
    }

    public void updateViews() {
        showAvatar(imagePath);
    }

    /** Shows the image at path, or the server's small avatar of this user when path is "". */
    public void showAvatar(String path) {
        String userId = AccountHelper.getUserId(getContentResolver());
        // Not cached: the same address shows a new picture after each save.
        (path.isEmpty()
                ? Picasso.get().load(serverUrl + "images/users/avatars/small/" + userId.substring(0, 3) + "/" + userId + ".jpg")
                : Picasso.get().load(new File(path)))
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(avatarImage);
    }

    /**
     * Posts the toast, so the OkHttp callbacks can call this directly from their threads.
     */
    public void toast(int text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    /** Sends the name, the "about" text and a picked avatar (if any); the answer is {"result": "ok"}. */
    public final class ProfileSaveTask {
        public final My_Profile_Activity activity = My_Profile_Activity.this;

        public static void start(ProfileSaveTask task) {
            My_Profile_Activity activity = task.activity;
            // Name and about are trimmed, so leading and trailing spaces are never sent.
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()))
                    .addFormDataPart("name", activity.nameInput.getText().toString().trim())
                    .addFormDataPart("about", activity.aboutInput.getText().toString().trim());
            // The avatar part is added only when imagePath holds a picked file; otherwise the
            // server gets only the text fields.
            if (!activity.imagePath.isEmpty()) {
                File file = new File(activity.imagePath);
                // Sent under the cache file's own name with type image/jpeg, whatever format the
                // picked image had.
                form.addFormDataPart("avatar", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")));
            }
            Request request = new Request.Builder().url(activity.serverUrl + "profile/save_profile.php").post(form.build()).build();
            activity.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.toast(R.string.AnErrorOccurredDuringTheOperatio);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // Any body other than JSON whose "result" equals "ok" shows the error
                        // text; the profile is not reloaded here.
                        boolean ok = new JSONObject(response.body().string()).getString("result").equals("ok");
                        activity.toast(ok ? R.string.prof_saved : R.string.AnErrorOccurredDuringTheOperatio);
                    } catch (JSONException e) {
                        activity.toast(R.string.AnErrorOccurredDuringTheOperatio);
                    }
                }
            });
        }
    }

    /** Loads the profile {"name": ..., "about": ...} into the fields, then shows avatarPath ("" = the server's). */
    public final class ProfileUpdateTask {
        public final My_Profile_Activity activity = My_Profile_Activity.this;
        public String avatarPath = "";

        public static void start(ProfileUpdateTask task, String avatarPath) {
            My_Profile_Activity activity = task.activity;
            // Stored on the task so that the callback, which runs later, shows the path given at
            // start.
            task.avatarPath = avatarPath;
            activity.profileProgress.setVisibility(View.VISIBLE);
            Request request = new Request.Builder()
                    .url(activity.serverUrl + "profile/load_profile.php")
                    .post(new FormBody.Builder().add("user_id", AccountHelper.getUserId(activity.getContentResolver())).build())
                    .build();
            activity.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.toast(R.string.AnErrorOccurredDuringTheOperatio);
                    activity.runOnUiThread(() -> activity.profileProgress.setVisibility(View.INVISIBLE));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Read on the OkHttp thread because the body is network I/O; only the view
                    // changes are posted.
                    String body = response.body().string();
                    activity.runOnUiThread(() -> {
                        // The progress is hidden before parsing, so it also hides when the body is
                        // not valid profile JSON.
                        activity.profileProgress.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject profile = new JSONObject(body);
                            activity.nameInput.setText(profile.getString("name"));
                            activity.aboutInput.setText(profile.getString("about"));
                            // Runs on the UI thread, as Picasso's into needs; with "" it loads the
                            // server's image without caching.
                            activity.showAvatar(task.avatarPath);
                        } catch (JSONException e) {
                            activity.toast(R.string.AnErrorOccurredDuringTheOperatio);
                        }
                    });
                }
            });
        }
    }
}
