/*
 * Holds the state of the group-settings screen and the request classes that its callbacks read.
 * onCreate reads the extras and the signed-in Google account, binds the views (each under two
 * names), and wires the buttons to shared listener classes. It then runs ActivityStartupTask at
 * once. Each request is an inner task object carrying this activity and the shared OkHttp client.
 * After a change succeeds, FollowUpTask.start uploads a newly picked picture. onRequestEnded frees
 * the form after any request, and onChangeFinished returns the result to the opener and closes.
 */
package tat.example.ildar.seer.groups;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;

import app.account.AccountHelper;
import app.callbacks2.ActionClickListener;
import app.callbacks2.ActivityResultHandler;
import app.callbacks2.FinishClickListener;
import app.callbacks2.SubmitClickListener;
import app.handlers.ActivityStartupTask;
import app.handlers.ViewClickDispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import tat.example.ildar.seer.R;

/**
 * The admin's settings of a group: title, description, picture, and deleting it. Opened with the
 * extras "groupid", "groupname" and "groupsnippet"; it closes with "updategroup" / "deletegroup".
 */
public class Group_Change_Activity extends AppCompatActivity {

    /** Read by DialogButtonHandler; no choice list sets it. */
    public static int selectedIndex;

    public String serverUrl;
    public String baseUrl;
    public String groupId;
    public String groupName;
    public String groupDescription;
    public String groupTitle;
    public String groupSnippet;
    public String showAdmin = "1";
    public String adminEmail = "";
    public String adminAccountId = "";

    /** The title field, also named nameText (ActivityStartupTask); the same for the others. */
    public EditText titleInput;
    public EditText nameText;
    public EditText snippetInput;
    public EditText descriptionText;
    public ImageView avatarImage;
    public ImageView groupImage;
    public ProgressBar progressBar;
    public Toast toast;
    public ActivityResultLauncher<Intent> pickLauncher;

    public boolean isSending;
    public boolean uploading;
    /** A new picture was picked (ActivityResultHandler): it is sent after the change. */
    public boolean imageChanged;
    public String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_change);
        // Both hold the same root; request paths such as "groups/control/change_group_avatar.php"
        // are appended to it.
        serverUrl = baseUrl = getString(R.string.server_url);
        groupId = getIntent().getStringExtra("groupid");
        groupName = getIntent().getStringExtra("groupname");
        groupDescription = getIntent().getStringExtra("groupsnippet");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Without a signed-in account both admin fields keep their "" defaults.
        if (account != null) {
            // String.valueOf turns a null email or id into the text "null".
            adminEmail = String.valueOf(account.getEmail());
            adminAccountId = String.valueOf(account.getId());
        }

        titleInput = nameText = findViewById(R.id.group_change_name);
        snippetInput = descriptionText = findViewById(R.id.group_change_about);
        avatarImage = groupImage = findViewById(R.id.group_change_picture);
        progressBar = findViewById(R.id.group_change_progress);
        // The launcher is registered in onCreate because androidx allows registration only before
        // the activity is started; registering it in pickImage would throw.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this, 0));

        findViewById(R.id.group_change_save).setOnClickListener(new SubmitClickListener(this, 0));
        findViewById(R.id.group_change_delete).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.group_change_close).setOnClickListener(new FinishClickListener(this, 0));
        findViewById(R.id.group_change_pick).setOnClickListener(new ViewClickDispatcher(this, 2));
        // Run directly, after every view field and the launcher are set, since it reads them.
        new ActivityStartupTask(this, 2).run();
    }

    public void pickImage() {
        // The picked image comes back to ActivityResultHandler(this, 0) through pickLauncher.
        pickLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    /** The pick permission (code 808 of ViewClickDispatcher) granted: the gallery opens. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or a denial leaves the gallery closed.
        if (pickGranted(requestCode, grantResults)) pickImage();
    }

    /** Also the create screen's. */
    static boolean pickGranted(int requestCode, int[] grantResults) {
        // True when the code is 808 and at least one result is granted, e.g. {DENIED, GRANTED}
        // gives true; an empty result array (a cancelled request) gives false.
        for (int result : grantResults) {
            if (requestCode == 808 && result == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }

    /** A request ended: the form is free again and the message says how. */
    public void onRequestEnded(String message) {
        // Both busy flags are reset, so another save, delete or upload can start.
        progressBar.setVisibility(View.GONE);
        isSending = false;
        uploading = false;
        showMessage(message);
    }

    /** Saved or deleted: the screen closes and tells its opener. */
    public void onChangeFinished(boolean deleted) {
        onRequestEnded(getString(deleted ? R.string.group_deleted : R.string.group_saved));
        // The extras are the strings "true" and "false", not booleans, so the opener must read
        // them as strings.
        setResult(RESULT_OK, new Intent().putExtra("updategroup", "true")
                .putExtra("deletegroup", String.valueOf(deleted)));
        finish();
    }

    public void showMessage(String message) {
        // The previous toast is cancelled so a new message replaces it instead of waiting behind
        // it.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    /** A request whose answer GroupChangeCallback reads. */
    public class ChangeRequest {
        /**
         * Captures the enclosing screen; every task shares the one static client
         * Groups_List_Activity.HTTP.
         */
        public final Group_Change_Activity activity = Group_Change_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }

    public final class ChangeGroupTask extends ChangeRequest {
    }

    /** A request whose answer GroupChangeSuccessCallback reads. */
    public class ChangeSuccessRequest {
        public final Group_Change_Activity activity = Group_Change_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }

    public final class DeleteGroupTask extends ChangeSuccessRequest {
    }

    /** The new picture, sent once the change went through. */
    public final class FollowUpTask extends ChangeSuccessRequest {

        public static void start(FollowUpTask task) {
            Group_Change_Activity activity = task.activity;
            // Marks the upload busy until onRequestEnded clears it.
            activity.uploading = true;
            // imagePath must already hold the picked file; new File throws NullPointerException on
            // a null path.
            File file = new File(activity.imagePath);
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()))
                    .addFormDataPart("group_id", activity.groupId)
                    .addFormDataPart("image", file.getName(), RequestBody.create(file, MediaType.get("image/*")))
                    .build();
            // Sent asynchronously; GroupChangeSuccessCallback receives the answer on OkHttp's
            // thread, with this task for access to the screen.
            task.client.newCall(new Request.Builder().url(activity.serverUrl + "groups/control/change_group_avatar.php")
                    .post(body).build()).enqueue(new GroupChangeSuccessCallback(task));
        }
    }
}
