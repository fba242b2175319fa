package tat.example.ildar.seer.groups;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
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
import app.handlers.SwitchDialogClickListener;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tat.example.ildar.seer.R;

/**
 * The list of groups. The first page loads on start, the next pages through the "more" button
 * while the server has more (rm 1), and a tap on a row opens the group's messages. Creating a group
 * needs a signed-in account, the accepted terms and the server's permission, in that order.
 */
public class Groups_List_Activity extends AppCompatActivity {

    /** The rows shown, shared with GroupsListUpdater and OpenGroupMessagesClickListener. */
    public static ArrayList<GroupEntry> entries = new ArrayList<>();

    /** One client for all of this screen's requests. */
    public static final OkHttpClient HTTP = new OkHttpClient();

    public String server;
    public double latitude;
    public double longitude;
    public SharedPreferences preferences;
    public GoogleSignInAccount account;
    public GoogleSignInClient signInClient;
    public ActivityResultLauncher<Intent> signInLauncher;

    public ListView listView;
    public GroupItem adapter;
    public ProgressBar loadingView;
    public View moreButton;
    public Toast toast;
    public AlertDialog zeroStatusDialog;

    public SoundPool soundPool;
    public int clickSoundId;

    /** 0 while a fresh list loads (its first row empties the list), 1 while a page is appended. */
    public int loadState;
    /** Set by the first row of a fresh list, so later rows of it do not empty the list again. */
    public boolean cleared;
    public int firstVisible;
    /** The last row's group id: the next page starts after it. */
    public String lastGroupId = "0";
    public String lastOffset = "0";
    /** 1 while the server holds more groups than the first page showed. */
    public int rm;
    /** Some row said "as" "0": the user has no profile yet. */
    public boolean hasZeroStatus;
    public boolean isLoading;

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
        signInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onSignInResult);

        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        clickSoundId = soundPool.load(this, R.raw.group_click, 1);

        listView = findViewById(R.id.group_list);
        loadingView = findViewById(R.id.group_list_loading);
        moreButton = findViewById(R.id.group_list_more);
        adapter = new GroupItem();
        // The rows are shared by every instance: a new screen starts without the last one's.
        entries.clear();
        listView.setAdapter(adapter);
        findViewById(R.id.group_list_exit).setOnClickListener(new GroupsListExitClickListener(this));
        findViewById(R.id.group_list_create).setOnClickListener(new GroupsListClickListener(this));
        moreButton.setOnClickListener(v -> loadMore());
        loadGroups();
    }

    /** Coming back: after the terms screen the terms dialog shows again; after the create or profile
     * screen the list reloads; after a group's messages the shown rows are refreshed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (openedTerms) {
            openedTerms = false;
            showTermsDialog();
        } else if (proceedRequested || profileOpened) {
            proceedRequested = false;
            profileOpened = false;
            hasZeroStatus = false;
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

    static double parseCoordinate(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NullPointerException | NumberFormatException e) {
            return 0.0;
        }
    }

    /** Loads the first page; GroupListLoadCallback fills the list. */
    public void loadGroups() {
        isLoading = true;
        loadState = 0;
        cleared = false;
        loadingView.setVisibility(View.VISIBLE);
        GroupListLoadRequest request = new GroupListLoadRequest();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", AccountHelper.getUserId(getContentResolver()))
                .build();
        request.client.newCall(new Request.Builder().url(server + "groups/lists/load_groups.php").post(body).build())
                .enqueue(new GroupListLoadCallback(request));
    }

    /** Appends the page after lastGroupId, while the server has more and nothing else loads. */
    public void loadMore() {
        playClickSound();
        if (isLoading || rm != 1) return;
        isLoading = true;
        loadState = 1;
        loadingView.setVisibility(View.VISIBLE);
        GroupListAppendRequest request = new GroupListAppendRequest();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", AccountHelper.getUserId(getContentResolver()))
                .addFormDataPart("last_group_id", lastGroupId)
                .build();
        request.client.newCall(new Request.Builder().url(server + "groups/lists/load_more_groups.php").post(body).build())
                .enqueue(new GroupListAppendCallback(request));
    }

    /** Reloads the rows shown (follower counts may have changed); a group deleted since comes back
     * with gi "null" and drops out. */
    public void refreshGroups() {
        if (isLoading || entries.isEmpty()) return;
        isLoading = true;
        loadState = 0;
        cleared = false;
        loadingView.setVisibility(View.VISIBLE);
        StringBuilder ids = new StringBuilder();
        for (GroupEntry entry : entries) {
            if (ids.length() > 0) ids.append(',');
            ids.append(entry.groupId);
        }
        GroupItemsRequest request = new GroupItemsRequest();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", AccountHelper.getUserId(getContentResolver()))
                .addFormDataPart("group_ids", ids.toString())
                .build();
        request.client.newCall(new Request.Builder().url(server + "groups/lists/load_groups_items.php").post(body).build())
                .enqueue(new GroupItemsCallback(request));
    }

    /** Terms were accepted when "termsofuse" holds exactly 1. */
    public boolean isTermsAccepted() {
        return preferences.contains("termsofuse") && preferences.getInt("termsofuse", 0) == 1;
    }

    /** Asks the server whether this account may create a group; GroupPermissionCallback opens the
     * create screen when it answers yes. */
    public void proceed() {
        PermissionRequest request = new PermissionRequest();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", AccountHelper.getUserId(getContentResolver()))
                .addFormDataPart("admin_email", String.valueOf(account.getEmail()))
                .addFormDataPart("admin_accid", String.valueOf(account.getId()))
                .build();
        request.client.newCall(new Request.Builder().url(server + "groups/control/check_permission.php").post(body).build())
                .enqueue(new GroupPermissionCallback(request));
    }

    /** Opens the create screen with the user's position, from which it names the group's place;
     * coming back reloads the list (proceedRequested), whether the terms were ticked just now or
     * before. */
    public void openCreateGroup() {
        proceedRequested = true;
        Intent intent = new Intent(this, Group_Create_Activity.class);
        intent.putExtra("lat", String.valueOf(latitude));
        intent.putExtra("lon", String.valueOf(longitude));
        startActivity(intent);
    }

    public void signIn() {
        signInLauncher.launch(signInClient.getSignInIntent());
    }

    /** A returned account goes on as a tap on "create" would; a failed sign-in only says so. */
    public void onSignInResult(ActivityResult result) {
        try {
            account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
            if (isTermsAccepted()) {
                proceedRequested = true;
                proceed();
            } else {
                showTermsDialog();
            }
        } catch (ApiException e) {
            showMessage(getString(R.string.group_sign_in_failed));
        }
    }

    /** The terms dialog: "read" opens the terms screen, "continue" needs the box ticked. */
    public void showTermsDialog() {
        View view = View.inflate(this, R.layout.group_terms_dialog, null);
        CheckBox check = view.findViewById(R.id.group_terms_check);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.attention).setView(view).create();
        view.findViewById(R.id.group_terms_read).setOnClickListener(new TermsDialogAcceptListener(this, dialog));
        view.findViewById(R.id.group_terms_continue).setOnClickListener(new TermsCheckClickListener(this, check, dialog));
        if (!isFinishing()) dialog.show();
    }

    /** The zero-status notice: the user has no profile yet; "yes" opens the profile screen. Shown
     * once at a time. */
    public static void handleZeroStatus(Groups_List_Activity activity) {
        if (activity.isFinishing()) return;
        if (activity.zeroStatusDialog != null && activity.zeroStatusDialog.isShowing()) return;
        activity.zeroStatusDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.attention)
                .setMessage(R.string.create_profile_first)
                .setPositiveButton(R.string.yes, new SwitchDialogClickListener(activity, 1))
                .setNegativeButton(R.string.no, null)
                .create();
        activity.zeroStatusDialog.show();
    }

    /** Before a group's messages open: a click, and no toast left over the next screen. */
    public void prepareOpen() {
        playClickSound();
        if (toast != null) toast.cancel();
    }

    public void playClickSound() {
        soundPool.play(clickSoundId, 0.12f, 0.12f, 1, 0, 1.0f);
    }

    /** A long toast in the middle; the previous one is cancelled first. */
    public void showMessage(String message) {
        if (isFinishing()) return;
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** One row: the group's id, title and follower count (as text). */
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

    /** The list's adapter over entries; a tap on a row opens that group. */
    public final class GroupItem extends BaseAdapter {
        public final Groups_List_Activity activity = Groups_List_Activity.this;

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.group_list_item, parent, false);
            GroupEntry entry = entries.get(position);
            ((TextView) row.findViewById(R.id.group_item_name)).setText(entry.groupName);
            ((TextView) row.findViewById(R.id.group_item_count)).setText(getString(R.string.group_list_followers, entry.count));
            Picasso.get().load(server + "images/groups/avatars/small/" + entry.groupId + ".jpg")
                    .placeholder(R.drawable.group).into((ImageView) row.findViewById(R.id.group_item_picture));
            row.setOnClickListener(new OpenGroupMessagesClickListener(this, entry));
            return row;
        }
    }

    /** The first page's request. */
    public final class GroupListLoadRequest {
        public final Groups_List_Activity activity = Groups_List_Activity.this;
        public final OkHttpClient client = HTTP;
    }

    /** A following page's request. */
    public final class GroupListAppendRequest {
        public final Groups_List_Activity activity = Groups_List_Activity.this;
        public final OkHttpClient client = HTTP;
    }

    /** The refresh of the rows shown. */
    public final class GroupItemsRequest {
        public final Groups_List_Activity activity = Groups_List_Activity.this;
        public final OkHttpClient client = HTTP;
    }

    /** The may-I-create-a-group request. */
    public final class PermissionRequest {
        public final Groups_List_Activity activity = Groups_List_Activity.this;
        public final OkHttpClient client = HTTP;
    }
}
