/*
 * Lists groups for the latitude and longitude passed in, keeping the rows in a static list that
 * the GroupItem adapter shows. Each load posts user_id plus its own fields to a server script
 * through the shared OkHttp client, and hands the answer to a callback that gets the activity
 * through a small request object. startLoad marks a load in progress, and that blocks "more" and
 * refresh until it is cleared. Creating a group runs in order: a signed-in account, then accepted
 * terms, then a permission check, then the create screen. Flags set before leaving tell onRestart
 * whether to show the terms again, reload, or refresh.
 */
package tat.example.ildar.seer.groups;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.account.AccountHelper;
import app.callbacks2.GroupsListClickListener;
import app.callbacks2.GroupsListExitClickListener;
import app.callbacks2.OpenGroupMessagesClickListener;
import app.callbacks2.TermsCheckClickListener;
import app.callbacks2.TermsDialogAcceptListener;
import app.handlers.CancelDialogListener;
import app.handlers.SwitchDialogClickListener;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tat.example.ildar.seer.R;

/**
 * The groups list: the first page loads on start, "more" appends pages while rm is 1, a row opens
 * the group's messages. Creating a group needs an account, the accepted terms and the server's yes.
 */
public class Groups_List_Activity extends AppCompatActivity {

    /**
     * Static so the adapter and callbacks share it; onCreate empties it before attaching the
     * adapter, dropping rows left by an earlier screen.
     */
    public static ArrayList<GroupEntry> entries = new ArrayList<>();

    /** One client for the group screens' requests. */
    public static final OkHttpClient HTTP = new OkHttpClient();

    public String server;
    /**
     * Both coordinates are 0.0 when the extra is missing or unreadable.
     */
    public double latitude;
    public double longitude;
    public SharedPreferences preferences;
    public GoogleSignInAccount account;
    public ActivityResultLauncher<Intent> signInLauncher;

    public ListView listView;
    public GroupItem adapter;
    public ProgressBar loadingView;
    public View moreButton;
    /**
     * The last toast shown, kept so the next one can cancel it.
     */
    public Toast toast;

    public SoundPool soundPool;
    public int clickSoundId;

    /** 0 while a fresh list loads (its first row empties the list), 1 while a page is appended. */
    public int loadState;
    /**
     * Reset to false by every startLoad.
     */
    public boolean cleared;
    public int firstVisible;
    /** The next page starts after this group. */
    public String lastGroupId = "0";
    public String lastOffset = "0";
    /**
     * loadMore runs only when this is 1, so at its default 0 the "more" button does nothing.
     */
    public int rm;
    /** Some row said "as" "0": the user has no profile yet. */
    public boolean hasZeroStatus;
    /**
     * Set by startLoad; while true, loadMore and refreshGroups return at once.
     */
    public boolean isLoading;

    /**
     * These four flags record why the screen was left, and onRestart reads and clears them.
     */
    public boolean proceedRequested;
    public boolean messagesOpened;
    public boolean profileOpened;
    public boolean openedTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_list);
        server = getString(R.string.server_url);
        latitude = parseCoordinate(getIntent().getStringExtra("lat"));
        longitude = parseCoordinate(getIntent().getStringExtra("lon"));
        preferences = getSharedPreferences("mysettings", MODE_PRIVATE);
        account = GoogleSignIn.getLastSignedInAccount(this);
        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onSignInResult);
        // One stream, so at most one click sound plays at a time.
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        clickSoundId = soundPool.load(this, R.raw.group_click, 1);

        listView = findViewById(R.id.group_list);
        loadingView = findViewById(R.id.group_list_loading);
        moreButton = findViewById(R.id.group_list_more);
        adapter = new GroupItem();
        entries.clear();
        listView.setAdapter(adapter);
        findViewById(R.id.group_list_exit).setOnClickListener(new GroupsListExitClickListener(this));
        findViewById(R.id.group_list_create).setOnClickListener(new GroupsListClickListener(this));
        moreButton.setOnClickListener(v -> loadMore());
        // The first page is asked for as soon as the screen is built.
        loadGroups();
    }

    /** Back from the terms: the terms dialog again; from create or profile: a reload; from a group:
     * the shown rows refreshed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Terms are checked first, so a return from reading them reopens the dialog whatever the
        // other flags say.
        if (openedTerms) {
            openedTerms = false;
            showTermsDialog();
        } else if (proceedRequested || profileOpened) {
            // hasZeroStatus is cleared too, so the fresh load can detect a missing profile again.
            proceedRequested = profileOpened = hasZeroStatus = false;
            loadGroups();
        } else if (messagesOpened) {
            messagesOpened = false;
            refreshGroups();
        }
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /**
     * A null text makes parseDouble throw NullPointerException, which gives 0.0; likewise "abc"
     * gives 0.0, while "55.7" gives 55.7.
     */
    static double parseCoordinate(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NullPointerException | NumberFormatException e) {
            return 0.0;
        }
    }

    /** Posts user_id and the name/value pairs to url; callback takes the answer. */
    public static void post(Activity activity, String url, Callback callback, String... pairs) {
        // user_id always comes first; pairs must alternate name and value, since an odd count
        // makes pairs[i + 1] throw ArrayIndexOutOfBoundsException.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
        for (int i = 0; i < pairs.length; i += 2) form.addFormDataPart(pairs[i], pairs[i + 1]);
        HTTP.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }

    /**
     * State 0 means a fresh list and 1 means an appended page.
     */
    public void startLoad(int state) {
        isLoading = true;
        loadState = state;
        cleared = false;
        loadingView.setVisibility(View.VISIBLE);
    }

    public void loadGroups() {
        startLoad(0);
        post(this, server + "groups/lists/load_groups.php", new GroupListLoadCallback(new GroupListLoadRequest()));
    }

    public void loadMore() {
        playClickSound();
        // The click sounds even when the request is skipped because a load is running or no more
        // pages are offered.
        if (isLoading || rm != 1) return;
        startLoad(1);
        post(this, server + "groups/lists/load_more_groups.php", new GroupListAppendCallback(new GroupListAppendRequest()),
                "last_group_id", lastGroupId);
    }

    /** Reloads the shown rows; a group deleted since comes back with gi "null" and drops out. */
    public void refreshGroups() {
        // With no rows shown there is nothing to refresh.
        if (isLoading || entries.isEmpty()) return;
        startLoad(0);
        StringBuilder ids = new StringBuilder();
        // Joins the shown ids with commas and no spaces, e.g. "12,15,20".
        for (GroupEntry entry : entries) ids.append(ids.length() > 0 ? "," : "").append(entry.groupId);
        post(this, server + "groups/lists/load_groups_items.php", new GroupItemsCallback(new GroupItemsRequest()),
                "group_ids", ids.toString());
    }

    public boolean isTermsAccepted() {
        // The stored value 1 means accepted; a missing key reads as 0, meaning not yet accepted.
        return preferences.getInt("termsofuse", 0) == 1;
    }

    /** Asks the server whether this account may create a group (GroupPermissionCallback). */
    public void proceed() {
        // Needs a signed-in account; String.valueOf turns a missing email or id into the text
        // "null".
        post(this, server + "groups/control/check_permission.php", new GroupPermissionCallback(new PermissionRequest()),
                "admin_email", String.valueOf(account.getEmail()), "admin_accid", String.valueOf(account.getId()));
    }

    /** Opens the create screen; coming back reloads the list. */
    public void openCreateGroup() {
        // Set before leaving so that coming back makes onRestart reload the list.
        proceedRequested = true;
        Intent intent = new Intent(this, Group_Create_Activity.class);
        intent.putExtra("lat", String.valueOf(latitude));
        intent.putExtra("lon", String.valueOf(longitude));
        startActivity(intent);
    }

    public void signIn() {
        // Asks for the email because proceed sends it as admin_email.
        signInLauncher.launch(GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()).getSignInIntent());
    }

    /** A returned account goes on as a tap on "create" would. */
    public void onSignInResult(ActivityResult result) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which leads to
            // the error toast below.
            account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
            if (isTermsAccepted()) {
                // Flagged as a create attempt, so a return to this screen reloads the list.
                proceedRequested = true;
                proceed();
            } else {
                showTermsDialog();
            }
        } catch (ApiException e) {
            showMessage(getString(R.string.AnErrorOccurredDuringTheOperatio));
        }
    }

    public void showTermsDialog() {
        View view = View.inflate(this, R.layout.group_terms_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.attention).setView(view).create();
        view.findViewById(R.id.group_terms_read).setOnClickListener(new TermsDialogAcceptListener(this, dialog));
        view.findViewById(R.id.group_terms_continue).setOnClickListener(
                new TermsCheckClickListener(this, view.findViewById(R.id.group_terms_check), dialog));
        dialog.show();
    }

    /** The user has no profile yet: "yes" opens the profile screen. */
    public static void handleZeroStatus(Groups_List_Activity activity) {
        // A finishing activity cannot host a new dialog, so nothing is shown.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity).setTitle(R.string.attention).setMessage(R.string.create_profile_first)
                .setPositiveButton(R.string.yes, new SwitchDialogClickListener(activity, 1))
                .setNegativeButton(R.string.no, new CancelDialogListener()).show();
    }

    /** Before a group's messages open: a click, and no toast left over the next screen. */
    public void prepareOpen() {
        playClickSound();
        if (toast != null) toast.cancel();
    }

    public void playClickSound() {
        // Plays at 0.12 volume on both channels, priority 1, no loop, normal rate.
        soundPool.play(clickSoundId, 0.12f, 0.12f, 1, 0, 1.0f);
    }

    public void showMessage(String message) {
        // Cancelling first keeps long toasts from queueing one after another.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    /** One row: the group's id, title and follower count. */
    public static class GroupEntry {
        public final String groupId;
        public final String groupName;
        public final String count;

        public GroupEntry(String groupId, String groupName, String count) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.count = count;
        }
    }

    /**
     * Adapter over the static entries, with one group_list_item row per group.
     */
    public final class GroupItem extends RowAdapter<GroupEntry> {
        public final Groups_List_Activity activity = Groups_List_Activity.this;

        GroupItem() {
            super(entries, R.layout.group_list_item);
        }

        @Override
        void bind(View row, GroupEntry entry) {
            ((TextView) row.findViewById(R.id.group_item_name)).setText(entry.groupName);
            ((TextView) row.findViewById(R.id.group_item_count)).setText(entry.count);
            // Avatar example: group "9" loads server + "images/groups/avatars/small/9.jpg", with
            // the group drawable shown while it loads.
            Picasso.get().load(server + "images/groups/avatars/small/" + entry.groupId + ".jpg")
                    .placeholder(R.drawable.group).into((ImageView) row.findViewById(R.id.group_item_picture));
            // The row's listener gets this adapter and the entry, so tapping the row opens that
            // group's messages.
            row.setOnClickListener(new OpenGroupMessagesClickListener(this, entry));
        }
    }

    /**
     * Each of these holders gives its callback a way back to this activity.
     */
    public final class GroupListLoadRequest {
        public final Groups_List_Activity activity = Groups_List_Activity.this;
    }

    public final class GroupListAppendRequest {
        public final Groups_List_Activity activity = Groups_List_Activity.this;
    }

    public final class GroupItemsRequest {
        public final Groups_List_Activity activity = Groups_List_Activity.this;
    }

    public final class PermissionRequest {
        public final Groups_List_Activity activity = Groups_List_Activity.this;
    }
}
