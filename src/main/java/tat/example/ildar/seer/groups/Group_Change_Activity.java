package tat.example.ildar.seer.groups;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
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
 * The group's settings for its admin: title, description and picture (SubmitClickListener, then
 * GroupChangeCallback; a new picture follows in FollowUpTask), and deleting the group
 * (ActionClickListener, DeleteGroupClickListener). Opened with the extras "groupid", "groupname"
 * and "groupsnippet"; it closes with RESULT_OK and "updategroup" / "deletegroup".
 */
public class Group_Change_Activity extends AppCompatActivity {

    /** Permission request code of ViewClickDispatcher. */
    public static final int PICK_PERMISSION_CODE = 808;

    /** Read by DialogButtonHandler when the delete dialog is cancelled; no choice list sets it. */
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

    /** The title field, also named nameText by ActivityStartupTask. */
    public EditText titleInput;
    public EditText nameText;
    /** The description field, also named descriptionText by ActivityStartupTask. */
    public EditText snippetInput;
    public EditText descriptionText;
    /** The picture, also named groupImage by ActivityResultHandler. */
    public ImageView avatarImage;
    public ImageView groupImage;
    public ProgressBar progressBar;
    public Toast toast;
    public ActivityResultLauncher<Intent> pickLauncher;

    /** True from a submit or delete until the answer is in. */
    public boolean isSending;
    /** True while the new picture is sent. */
    public boolean uploading;
    /** A new picture was picked (ActivityResultHandler): it is sent after the change. */
    public boolean imageChanged;
    public String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_change);
        serverUrl = getString(R.string.server_url);
        baseUrl = serverUrl;
        groupId = getIntent().getStringExtra("groupid");
        groupName = getIntent().getStringExtra("groupname");
        groupDescription = getIntent().getStringExtra("groupsnippet");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            adminEmail = String.valueOf(account.getEmail());
            adminAccountId = String.valueOf(account.getId());
        }

        titleInput = nameText = findViewById(R.id.group_change_name);
        snippetInput = descriptionText = findViewById(R.id.group_change_about);
        avatarImage = groupImage = findViewById(R.id.group_change_picture);
        progressBar = findViewById(R.id.group_change_progress);
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this, 0));

        findViewById(R.id.group_change_save).setOnClickListener(new SubmitClickListener(this, 0));
        findViewById(R.id.group_change_delete).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.group_change_close).setOnClickListener(new FinishClickListener(this, 0));
        findViewById(R.id.group_change_pick).setOnClickListener(new ViewClickDispatcher(this, 2));
        avatarImage.setOnClickListener(new ViewClickDispatcher(this, 2));
        // Fills the form with the group's title, description and current picture.
        new ActivityStartupTask(this, 2).run();
    }

    /** Opens the gallery; ActivityResultHandler (action 0) takes the answer. */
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

    /** A request ended: the form is free again and the message says how. */
    public void onRequestFailed(String message) {
        progressBar.setVisibility(View.GONE);
        isSending = false;
        uploading = false;
        showMessage(message);
    }

    /** The group was saved or deleted: the screen closes and tells its opener. */
    public void onChangeFinished(boolean deleted) {
        progressBar.setVisibility(View.GONE);
        isSending = false;
        uploading = false;
        showMessage(getString(deleted ? R.string.group_deleted : R.string.group_saved));
        Intent result = new Intent();
        result.putExtra("updategroup", "true");
        result.putExtra("deletegroup", deleted ? "true" : "false");
        setResult(RESULT_OK, result);
        finish();
    }

    /** A long toast in the middle; the previous one is cancelled first. */
    public void showMessage(String message) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** A request whose answer GroupChangeCallback reads. */
    public class ChangeRequest {
        public final Group_Change_Activity activity = Group_Change_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }

    /** The change of title and description, sent by SubmitClickListener. */
    public final class ChangeGroupTask extends ChangeRequest {
    }

    /** A request whose answer GroupChangeSuccessCallback reads: a non-empty array means done. */
    public class ChangeSuccessRequest {
        public final Group_Change_Activity activity = Group_Change_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }

    /** The group's deletion, sent by DeleteGroupClickListener. */
    public final class DeleteGroupTask extends ChangeSuccessRequest {
    }

    /** The new picture, sent once the change went through. */
    public final class FollowUpTask extends ChangeSuccessRequest {

        /** Posts the picked file to change_group_avatar.php. */
        public static void start(FollowUpTask task) {
            Group_Change_Activity activity = task.activity;
            activity.uploading = true;
            File file = new File(activity.imagePath);
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()))
                    .addFormDataPart("group_id", activity.groupId)
                    .addFormDataPart("image", file.getName(), RequestBody.create(file, MediaType.get("image/*")))
                    .build();
            task.client.newCall(new Request.Builder().url(activity.serverUrl + "groups/control/change_group_avatar.php")
                    .post(body).build()).enqueue(new GroupChangeSuccessCallback(task));
        }
    }
}
