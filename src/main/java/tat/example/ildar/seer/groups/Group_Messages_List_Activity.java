/*
 * Loads a group's header and its messages from the server and lets the user act on them. loadGroup
 * posts to load_group.php, and GroupLoadTask fills the group fields, queues GroupMessagesRunnable
 * and then starts loadMessages. loadMessages pages through load_messages.php using last_id and
 * count. The two adapters read the static lists messageList and messagesList, which onCreate
 * clears. HTTP work runs on OkHttp or plain threads, so results reach the views only through
 * runOnUiThread, directly or via showMessage and hideProgress. Selecting a row stores its id and
 * texts in fields the menu actions read later. Blocked users and followed or blocked groups are
 * kept as string sets in the "mysettings" preferences.
 */
package tat.example.ildar.seer.groups;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.account.AccountHelper;
import app.callbacks.ClickActionHandler;
import app.callbacks.GroupMessagesRunnable;
import app.callbacks2.ActivityResultHandler;
import app.callbacks2.AvatarBindTask;
import app.callbacks2.DialogButtonHandler;
import app.callbacks2.MessageBlockDialogListener;
import app.callbacks2.OpenTermsClickListener;
import app.callbacks2.SoundLoadListener3;
import app.callbacks2.TermsAcceptClickListener;
import app.callbacks2.ToastShowTask;
import app.handlers.ListButtonClickListener;
import app.handlers.MultiChoiceClickListener;
import app.handlers.SwitchClickListener;
import app.util.StringSetReader;
import app.util.StringSetWriter;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/**
 * A group's messages below the group's header, page by page. A tapped message is selected: its row
 * shows its options and text toggle, the menu below its link, repost, comments and posting again.
 */
public class Group_Messages_List_Activity extends AppCompatActivity {

    /**
     * Sent as "count" with every page request.
     */
    public static final int PAGE_SIZE = 20;

    /** The header's entries: GroupMessagesRunnable puts the group at index 0. */
    public static final ArrayList<GroupMessageItem> messageList = new ArrayList<>();
    /** The same list under the name DialogButtonHandler and OpenTermsClickListener read. */
    public static final ArrayList<GroupMessageItem> messages = messageList;
    /** The loaded messages, newest first. */
    public static final ArrayList<MessageItem> messagesList = new ArrayList<>();

    public String baseUrl;
    public String groupId;
    public GoogleSignInAccount account;
    public SharedPreferences preferences;
    /**
     * The application context, used only for the connectivity check before writing.
     */
    public Context networkContext;
    public OkHttpClient client;
    public Toast toast;

    public SoundPool soundPool;
    public int clickSound;
    public boolean soundLoaded;

    // The group, as its load answered.
    public String groupName = "";
    public String groupDescription = "";
    public String groupImage = "";
    public String groupOwner = "";
    public String groupNotice = "";
    public String groupWarning = "";
    public int subscriberCount;
    public int messageCount;
    /** "1" when the user follows the group. */
    public String joinedStatus = "0";
    /** A notice or warning sent and not confirmed yet. */
    public String pendingNotice = "";
    public String pendingWarning = "";

    // Paging: loadMode 0 loads the first page anew, 1 appends the next.
    public int loadMode;
    /**
     * Zero makes the next loadMessages start over; the scroll listener also requires it above
     * zero, so scrolling loads nothing until a page answer has moved it.
     */
    public int loadOffset;
    /**
     * Sent as "last_id" so the server continues after the last message loaded; reset to 0 on a
     * fresh load.
     */
    public int lastMessageId;
    public int insertStart;
    public int insertCount;
    /**
     * Set by loadMessages; while it is true the scroll listener starts no second load.
     */
    public boolean isLoading;
    public boolean allLoaded;

    // The selected message.
    public String selectedMessageId = "";
    public String actionMessageId = "";
    public String repostMessageId = "";
    public String repostMessageText = "";
    public String shareHeader = "";
    /** A picture not on the server that a message posted again takes a copy of. */
    public String pendingUrl = "";
    public String fullText = "";
    public String shortText = "";
    /**
     * One flag shared by all rows: it only affects the selected row and is reset whenever a new
     * row is selected.
     */
    public boolean textExpanded;
    /** The terms screen was opened from the terms dialog, which comes back on return. */
    public boolean termsOpened;

    /** One progress bar under the names ActivityResultHandler and DispatchRunnable read. */
    public ProgressBar loadingView;
    public ProgressBar messagesProgress;
    public RecyclerView messagesRecyclerView;
    public RecyclerView recyclerView;
    /** The write button, for the group's followers. */
    public View joinedView;
    public View messageMenu;
    public MessagesAdapter headerAdapter;
    public MessageAdapter messagesAdapter;
    public ActivityResultLauncher<Intent> resultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUrl = getString(R.string.server_url);
        setContentView(R.layout.gmsg_messages_list);
        groupId = getIntent().getStringExtra("groupid");
        // A private preferences file holding the blocked users, blocked groups and followed groups
        // as string sets.
        preferences = getSharedPreferences("mysettings", MODE_PRIVATE);
        networkContext = getApplicationContext();
        // GoogleSignIn returns null here when no account has signed in on this device.
        account = GoogleSignIn.getLastSignedInAccount(this);
        client = new OkHttpClient();

        // Both names point to the same view, so either one hides or shows the same bar.
        loadingView = messagesProgress = findViewById(R.id.gmsg_messages_progress);
        messagesRecyclerView = recyclerView = findViewById(R.id.gmsg_messages_list);
        joinedView = findViewById(R.id.gmsg_write_button);
        messageMenu = findViewById(R.id.gmsg_message_menu);

        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener3(this));
        clickSound = soundPool.load(this, R.raw.gmsg_click, 1);

        headerAdapter = new MessagesAdapter();
        messagesAdapter = new MessageAdapter();
        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The next page loads when the last rows come into view.
        messagesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // For example, with 20 rows loaded the next page starts once row 17 (zero-based)
                // is visible, since 17 >= 20 - 3; isLoading and allLoaded keep it from firing
                // again.
                if (!isLoading && !allLoaded && loadOffset > 0
                        && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 3) {
                    loadMessages();
                }
            }
        });
        // Results of the write, comments and settings screens all come back to
        // ActivityResultHandler, which tells them apart.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this, 1));

        joinedView.setOnClickListener(new ListButtonClickListener(this, 1));
        findViewById(R.id.gmsg_menu_link).setOnClickListener(v -> shareLink());
        findViewById(R.id.gmsg_menu_repost).setOnClickListener(v -> repost());
        findViewById(R.id.gmsg_menu_comments).setOnClickListener(v -> openComments());
        findViewById(R.id.gmsg_menu_forward).setOnClickListener(v -> forward());
        // Closing the menu clears the selection; notifyDataSetChanged then rebinds every row, so
        // the options and the text toggle disappear.
        findViewById(R.id.gmsg_menu_close).setOnClickListener(v -> {
            selectedMessageId = "";
            messageMenu.setVisibility(View.INVISIBLE);
            messagesAdapter.notifyDataSetChanged();
        });

        // The lists are static: a screen opened before left its rows there.
        messageList.clear();
        // Both static lists are emptied before the first request, so no row can outlive the screen
        // that loaded it.
        messagesList.clear();
        loadGroup();
    }

    /** The group's header, then its messages (GroupLoadTask); also after a change of the group. */
    public void loadGroup() {
        // Called on the UI thread, so the progress bar is shown directly; hideProgress posts its
        // change instead.
        showProgress();
        // The user id comes from AccountHelper on every call, not from the Google account.
        client.newCall(formRequest(baseUrl + "groups/messages/load_group.php", "user_id", deviceUserId(),
                "group_id", groupId)).enqueue(new GroupLoadTask());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (termsOpened) {
            // The flag is cleared before the dialog opens, so the dialog comes back only once per
            // trip to the terms screen.
            termsOpened = false;
            showTermsOfUse();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the pool frees its loaded sounds; playClickSound must not run after this.
        soundPool.release();
        super.onDestroy();
    }

    public String deviceUserId() {
        return AccountHelper.getUserId(getContentResolver());
    }

    public void hideKeyboard() {
        hideKeyboard(this);
    }

    /** Also the comments and the write screens' hideKeyboard. */
    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to close the keyboard with, so nothing is
        // done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void playClickSound() {
        if (soundLoaded) {
            // Full volume on both channels, priority 0, no loop, normal rate.
            soundPool.play(clickSound, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public boolean isConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void showMessage(String message) {
        // Posting to the UI thread lets OkHttp and worker threads call this safely.
        runOnUiThread(new ToastShowTask(this, message));
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public void showProgress() {
        // Unlike hideProgress, this touches the view directly and must be called on the UI thread.
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        runOnUiThread(() -> loadingView.setVisibility(View.INVISIBLE));
    }

    /** The write button without an account: sign-in is on the main screen. */
    public void showLoginRequired() {
        // DialogButtonHandler with code 1 handles the OK button.
        new AlertDialog.Builder(this).setTitle(R.string.attention).setMessage(R.string.gmsg_sign_in_first)
                .setPositiveButton(R.string.ok, new DialogButtonHandler(1)).create().show();
    }

    /** The terms dialog: a box to tick, a link to the terms screen, the accept button. */
    public void showTermsOfUse() {
        // Inflated with no parent, since the dialog supplies the container.
        View view = LayoutInflater.from(this).inflate(R.layout.gmsg_dialog_terms, null);
        CheckBox checkBox = view.findViewById(R.id.gmsg_terms_check);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.attention).setView(view).create();
        // Both listeners get the dialog; the accept listener also gets the check box, whose state
        // it reads at tap time.
        view.findViewById(R.id.gmsg_terms_open).setOnClickListener(new OpenTermsClickListener(this, dialog));
        view.findViewById(R.id.gmsg_terms_accept).setOnClickListener(new TermsAcceptClickListener(this, checkBox, dialog));
        dialog.show();
    }

    /** The terms are accepted: the network is the write button's last gate. */
    public void onTermsAccepted() {
        // Connectivity is checked only after the terms are accepted; with no network the user gets
        // a toast and nothing opens.
        if (isConnected(networkContext)) {
            createMessage();
        } else {
            showMessage(getString(R.string.gmsg_no_network));
        }
    }

    /** A sent message comes back as "updatemessage" "true" (ActivityResultHandler). */
    public void createMessage() {
        // Launched through resultLauncher, not startActivity, so the editor's answer reaches
        // ActivityResultHandler.
        resultLauncher.launch(groupIntent(Group_Create_Message_Activity.class));
    }

    public Intent groupIntent(Class<?> screen) {
        return new Intent(this, screen).putExtra("groupid", groupId);
    }

    public void editMessage(String messageId) {
        // The editor is prefilled from the loaded copy of the message: its id and text.
        MessageItem item = findMessage(messageId);
        Intent intent = groupIntent(Group_Create_Message_Activity.class).putExtra("messageid", item.id)
                .putExtra("text", item.text);
        // Only picture messages pass their file name, folder and extension; a video or sound
        // message opens the editor with the text alone.
        if (item.type == MessageItem.TYPE_IMAGES) {
            intent.putExtra("filename", item.fileName).putExtra("filepath", item.filePath)
                    .putExtra("extension", item.fileExtension);
        }
        resultLauncher.launch(intent);
    }

    public void deleteMessage(String messageId) {
        showProgress();
        client.newCall(formRequest(baseUrl + "groups/messages/delete_message.php",
                "user_id", deviceUserId(), "group_id", groupId, "message_id", messageId)).enqueue(new DeleteMessageTask());
    }

    public MessageItem findMessage(String messageId) {
        // A linear scan over the loaded page or pages that returns the first id that matches.
        for (MessageItem item : messagesList) {
            if (item.id.equals(messageId)) {
                return item;
            }
        }
        // null when the id is not among the loaded messages.
        return null;
    }

    /** A multipart POST of the name/value pairs to url. */
    public static Request formRequest(String url, String... pairs) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // pairs alternate name and value: ("a","1","b","2") gives the parts a=1 and b=2, while an
        // odd count throws at the last name when pairs[i + 1] is read.
        for (int i = 0; i < pairs.length; i += 2) {
            form.addFormDataPart(pairs[i], pairs[i + 1]);
        }
        // The result is a multipart/form-data POST that is built here and not yet sent.
        return new Request.Builder().url(url).post(form.build()).build();
    }

    public void loadMessages() {
        isLoading = true;
        // For example, loadOffset 0 gives mode 0 (a fresh first page) and any other value gives
        // mode 1 (append).
        loadMode = loadOffset == 0 ? 0 : 1;
        if (loadMode == 0) {
            // A fresh load empties the list and redraws before the request, so old rows do not
            // stay while the first page is on its way.
            messagesList.clear();
            messagesAdapter.notifyDataSetChanged();
            lastMessageId = 0;
            allLoaded = false;
        }
        // The loader carries this activity and its client to GroupMessagesLoadCallback.
        MessagesLoader loader = new MessagesLoader();
        // On a fresh load last_id is "0"; the count is always PAGE_SIZE, that is "20".
        loader.client.newCall(formRequest(baseUrl + "groups/messages/load_messages.php", "user_id", deviceUserId(),
                "group_id", groupId, "last_id", String.valueOf(lastMessageId), "count", String.valueOf(PAGE_SIZE)))
                .enqueue(new GroupMessagesLoadCallback(loader));
    }

    /** userId is among the blocked users ("blockuserid"); also the comments screen's. */
    public static boolean isBlocked(SharedPreferences preferences, String userId) {
        // Read anew on every call, so a change to the set shows at the next bind.
        return StringSetReader.read(preferences, "blockuserid").contains(userId);
    }

    public boolean isMarked(String messageId) {
        MessageItem item = findMessage(messageId);
        // A message that is not loaded is never reported as marked.
        return item != null && isBlocked(preferences, item.userId);
    }

    public void hideMessageAuthor(String userId) {
        setBlocked(userId, true);
    }

    public void showMessageAuthor(String userId) {
        setBlocked(userId, false);
    }

    /** Blocks (the author's messages show as hidden) or unblocks userId. */
    public void setBlocked(String userId, boolean blocked) {
        storeBlocked(preferences, userId, blocked);
        // Rebinding lets every row by that author switch between its text and the hidden text at
        // once.
        messagesAdapter.notifyDataSetChanged();
    }

    /** Adds userId to the blocked users ("blockuserid") or takes it out; also the comments screen's. */
    public static void storeBlocked(SharedPreferences preferences, String userId, boolean blocked) {
        storeId(preferences, "blockuserid", userId, blocked);
    }

    /** Adds id to the preference set key (blocked users, followed or blocked groups) or takes it out. */
    public static void storeId(SharedPreferences preferences, String key, String id, boolean add) {
        // The change is made on a fresh copy and then written back, so the set that was read is
        // never changed in place; adding an id twice or removing an absent one leaves the set as
        // it was.
        Set<String> ids = new HashSet<>(StringSetReader.read(preferences, key));
        if (add) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        StringSetWriter.write(preferences, key, ids);
    }

    /** A user's small avatar on the server. */
    public static String avatarUrl(String baseUrl, String userId) {
        // The folder is the id's first three characters, e.g. "12345" gives
        // ".../small/123/12345.jpg"; an id shorter than three characters throws.
        return baseUrl + "images/users/avatars/small/" + userId.substring(0, 3) + "/" + userId + ".jpg";
    }

    /** A message's or comment's author: the round avatar, or the plain icon without one (avatarType 0). */
    public static void showAvatar(ImageView avatar, String baseUrl, String userId, int avatarType) {
        if (avatarType > 0) {
            // The plain icon shows while the picture loads, and the result is cropped to a circle.
            Picasso.get().load(avatarUrl(baseUrl, userId)).placeholder(android.R.drawable.ic_menu_myplaces)
                    .transform(new CropCircleTransformation()).into(avatar);
        } else {
            avatar.setImageResource(android.R.drawable.ic_menu_myplaces);
        }
    }

    public void selectMessage(MessageItem item) {
        playClickSound();
        // The selected row is also the repost target, and its text is kept both as the repost text
        // and as fullText.
        selectedMessageId = repostMessageId = item.id;
        repostMessageText = fullText = item.text;
        // For example, a 150-character text is kept whole and a 250-character one is cut to its
        // first 200 characters.
        shortText = item.text.substring(0, Math.min(item.text.length(), MessageAdapter.SHORT_LENGTH));
        // A new selection always starts collapsed.
        textExpanded = false;
        messageMenu.setVisibility(View.VISIBLE);
        messagesAdapter.notifyDataSetChanged();
    }

    /** The long link of a message: the server's page of it. */
    public String messageLink(String messageId) {
        // String.valueOf turns whatever buildDynamicLink returns into text.
        return String.valueOf(Group_Comments_List_Activity.buildDynamicLink(messageId, baseUrl + "groups/messages/open_message.php"));
    }

    /** A POST of {"longDynamicLink": link} to the server's short link path. */
    public Request shortLinkRequest(String longLink) {
        // JSONObject.quote adds the quotes and escapes the link, so the body stays valid JSON
        // whatever characters the link holds.
        RequestBody body = RequestBody.create("{\"longDynamicLink\":" + JSONObject.quote(longLink) + "}",
                MediaType.get("application/json; charset=utf-8"));
        return new Request.Builder().url(baseUrl + "groups/links/short_link.php").post(body).build();
    }

    public void shareLink() {
        // The request holds this activity, so onShortLink takes its messages-screen branch when
        // the answer comes.
        ShortLinkRequest request = new ShortLinkRequest(this);
        request.client.newCall(shortLinkRequest(messageLink(selectedMessageId))).enqueue(new ShortLinkCallback(request));
    }

    /** The menu's repost: a short link, then MessageRepostTask records and shares it. */
    public void repost() {
        ShortLinkPostRequest request = new ShortLinkPostRequest();
        // The link is built from repostMessageId, which selectMessage sets to the same id as the
        // selection.
        request.client.newCall(shortLinkRequest(messageLink(repostMessageId))).enqueue(new ShortLinkPostCallback(request));
    }

    public void openComments() {
        // The message id goes along, and the comments screen's result comes back to
        // ActivityResultHandler.
        resultLauncher.launch(groupIntent(Group_Comments_List_Activity.class).putExtra("messageid", selectedMessageId));
    }

    /** The menu's "post again": asks, then MessageBlockDialogListener posts it. */
    public void forward() {
        // Two items: the post action, then cancel, which MessageBlockDialogListener tells apart by
        // position.
        String[] options = {getString(R.string.gmsg_forward_post), getString(R.string.cancel)};
        new AlertDialog.Builder(this).setTitle(R.string.gmsg_forward_title)
                .setItems(options, new MessageBlockDialogListener(this, findMessage(selectedMessageId).imageUrl)).create().show();
    }

    /** Binds one member of the members reply onto the header's slot index. */
    public static void bindMemberInfo(Group_Messages_List_Activity activity, MessagesAdapter.MessageHolder holder,
                                      int index, String avatarName, String name) {
        // The header has five member slots (indexes 0 to 4); a member at a higher index is dropped
        // without error.
        if (index < holder.memberAvatars.length) {
            activity.runOnUiThread(new AvatarBindTask(activity, avatarName, holder.memberAvatars[index],
                    holder.memberNames[index], name));
        }
    }

    /** The text shared for a message without a short link. */
    public static String formatMessageText(String messageId, String text) {
        // For example, ("42", "Hi") gives "Hi\n#42".
        return text + "\n#" + messageId;
    }

    /** A short link came ("" on failure, then the long link): copied here, shared by the comments screen. */
    public static void onShortLink(AppCompatActivity host, String shortLink) {
        // The comments screen handles the link itself; the posted call runs on its UI thread.
        if (host instanceof Group_Comments_List_Activity) {
            Group_Comments_List_Activity comments = (Group_Comments_List_Activity) host;
            comments.runOnUiThread(() -> comments.onShortLink(shortLink));
            return;
        }
        Group_Messages_List_Activity activity = (Group_Messages_List_Activity) host;
        activity.runOnUiThread(() -> {
            // An empty short link, the failure case, falls back to the long link, so something is
            // always copied.
            String link = shortLink.equals("") ? activity.messageLink(activity.selectedMessageId) : shortLink;
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText(activity.groupName, link));
            activity.showMessage(activity.getString(R.string.the_text_copied_to_the_clipboard_you_can_paste_it_in_the_place_you_need_with_long_click));
        });
    }

    /** Opens an attachment; kind 5 a video, 6 a sound, 7 pictures (fileName: names joined by commas). */
    public static void openAttachment(Group_Messages_List_Activity activity, String id, int kind, int type,
                                      String fileName, String filePath, String fileExtension) {
        // Every argument is passed through unchanged as an extra for the content screen.
        activity.startActivity(new Intent(activity, Group_Open_Content_Activity.class).putExtra("messageid", id)
                .putExtra("kind", kind).putExtra("type", type).putExtra("filename", fileName)
                .putExtra("filepath", filePath).putExtra("extension", fileExtension));
    }

    /** What a row opens: an attachment's files (names in the folder filePath). */
    public static class GroupMessageItem {
        public static final int TYPE_NONE = 0;
        /**
         * Codes of a row's attachment; openAttachment's kind uses a separate numbering (5, 6, 7).
         */
        public static final int TYPE_IMAGES = 1;
        public static final int TYPE_VIDEO = 7;
        public static final int TYPE_AUDIO = 8;

        public final String id;
        public final int type;
        public final String fileName;
        public final String filePath;
        public final String fileExtension;

        public GroupMessageItem(String id, int type, String fileName, String filePath, String fileExtension) {
            this.id = id;
            this.type = type;
            this.fileName = fileName;
            this.filePath = filePath;
            this.fileExtension = fileExtension;
        }
    }

    /** A titled text by a user with two counts: the group header, and the base of each message. */
    public static class GroupMessageEntry extends GroupMessageItem {
        public final String title;
        public final String text;
        public final String userId;
        public final String firstCount;
        public final String secondCount;

        /** The group header; its picture is the group's avatar, named by image (the group's id). */
        public GroupMessageEntry(String title, String text, String image, String userId, String firstCount,
                                 String secondCount) {
            // The group's id is the file name, so the header picture resolves to baseUrl +
            // "images/groups/avatars/small/" + id + ".jpg".
            this(image, TYPE_IMAGES, image, "images/groups/avatars/small/", "jpg", title, text, userId, firstCount, secondCount);
        }

        public GroupMessageEntry(String id, int type, String fileName, String filePath, String fileExtension,
                                 String title, String text, String userId, String firstCount, String secondCount) {
            super(id, type, fileName, filePath, fileExtension);
            this.title = title;
            this.text = text;
            this.userId = userId;
            this.firstCount = firstCount;
            this.secondCount = secondCount;
        }
    }

    /** One message; username is the author's id, pictureCount its pictures 1.jpg, 2.jpg ... */
    public static class MessageItem extends GroupMessageEntry {
        public final String dateLabel;
        public final int avatarType;
        public final int commentCount;
        public final int likesCount;
        public final int repostsCount;
        public final String imageUrl;
        public final String linkUrl;

        public MessageItem(String dateLabel, String name, String username, int avatarType, String messageIdText,
                           long messageId, String messageIdValue, int position, int pictureCount, int commentCount,
                           int likesCount, int repostsCount, String imageUrl, String videoUrl, String audioUrl,
                           String linkUrl, int attachmentType, String text) {
            // The three file fields are derived from the attachment url picked by type, and the
            // header's two counts become likes and reposts as text.
            super(messageIdValue, attachmentType, fileNames(attachmentType, pictureCount, fileUrl(attachmentType, imageUrl, videoUrl, audioUrl)),
                    folder(fileUrl(attachmentType, imageUrl, videoUrl, audioUrl)),
                    extension(fileUrl(attachmentType, imageUrl, videoUrl, audioUrl)),
                    name, text, username, String.valueOf(likesCount), String.valueOf(repostsCount));
            this.dateLabel = dateLabel;
            this.avatarType = avatarType;
            this.commentCount = commentCount;
            this.likesCount = likesCount;
            this.repostsCount = repostsCount;
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
        }

        /** The attachment's file: the video or the sound, else the first picture. */
        public static String fileUrl(int type, String imageUrl, String videoUrl, String audioUrl) {
            // Any other type, TYPE_NONE included, takes imageUrl.
            return type == TYPE_VIDEO ? videoUrl : type == TYPE_AUDIO ? audioUrl : imageUrl;
        }

        public static String folder(String url) {
            // Keeps everything up to and including the last slash: "h/a/b/1.jpg" gives "h/a/b/",
            // and a url with no slash gives "".
            return url.substring(0, url.lastIndexOf('/') + 1);
        }

        public static String extension(String url) {
            // Keeps what follows the last dot: "1.jpg" gives "jpg", and with no dot the whole url
            // comes back.
            return url.substring(url.lastIndexOf('.') + 1);
        }

        /** The names without extension: "1,2,3" for three pictures, else the one file's. */
        public static String fileNames(int type, int pictureCount, String url) {
            if (type == TYPE_IMAGES) {
                // Pictures are numbered from 1: a pictureCount of 3 gives "1,2,3", and a count of
                // 0 or 1 still gives "1".
                StringBuilder names = new StringBuilder("1");
                for (int i = 2; i <= pictureCount; i++) {
                    names.append(',').append(i);
                }
                return names.toString();
            }
            // For other types the last path segment without its extension is used: "v/clip.mp4"
            // gives "clip", and a name with no dot is kept whole.
            String name = url.substring(url.lastIndexOf('/') + 1);
            return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        }
    }

    /** A row holder whose clicks reach the activity. */
    public abstract static class GroupMessageClickHolder extends RecyclerView.ViewHolder {
        public final Group_Messages_List_Activity activity;

        public GroupMessageClickHolder(View itemView, Group_Messages_List_Activity activity) {
            super(itemView);
            this.activity = activity;
        }
    }

    public final class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageHolder> {

        public final class MessageHolder extends GroupMessageClickHolder {
            public final ProgressBar membersProgress;
            public final ImageView[] memberAvatars;
            public final TextView[] memberNames;

            public MessageHolder(View view) {
                // The holder's activity is always the enclosing screen, which its click handlers
                // reach through.
                super(view, Group_Messages_List_Activity.this);
                membersProgress = view.findViewById(R.id.gmsg_header_members_progress);
                // Exactly five slots; bindMemberInfo ignores members beyond them.
                memberAvatars = new ImageView[]{view.findViewById(R.id.gmsg_member_avatar1),
                        view.findViewById(R.id.gmsg_member_avatar2), view.findViewById(R.id.gmsg_member_avatar3),
                        view.findViewById(R.id.gmsg_member_avatar4), view.findViewById(R.id.gmsg_member_avatar5)};
                memberNames = new TextView[]{view.findViewById(R.id.gmsg_member_name1),
                        view.findViewById(R.id.gmsg_member_name2), view.findViewById(R.id.gmsg_member_name3),
                        view.findViewById(R.id.gmsg_member_name4), view.findViewById(R.id.gmsg_member_name5)};
            }
        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gmsg_item_group_header, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            // Every entry in messageList must be a GroupMessageEntry, or this cast throws
            // ClassCastException.
            GroupMessageEntry entry = (GroupMessageEntry) messageList.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.gmsg_header_title)).setText(entry.title);
            ((TextView) view.findViewById(R.id.gmsg_header_description)).setText(entry.text);
            ((TextView) view.findViewById(R.id.gmsg_header_counts)).setText(getString(R.string.gmsg_header_counts, entry.firstCount, entry.secondCount));
            TextView notice = view.findViewById(R.id.gmsg_header_notice);
            notice.setText(groupNotice);
            // An empty notice or warning hides its view instead of showing a blank line.
            notice.setVisibility(groupNotice.isEmpty() ? View.GONE : View.VISIBLE);
            TextView warning = view.findViewById(R.id.gmsg_header_warning);
            warning.setText(groupWarning);
            warning.setVisibility(groupWarning.isEmpty() ? View.GONE : View.VISIBLE);
            ImageView image = view.findViewById(R.id.gmsg_header_image);
            // The url is base + folder + name + "." + extension, which for the header gives the
            // group avatar path.
            Picasso.get().load(baseUrl + entry.filePath + entry.fileName + "." + entry.fileExtension).into(image);
            // ClickActionHandler with code 1 gets the holder and the entry.
            image.setOnClickListener(new ClickActionHandler(holder, 1, entry));
            // Only the group's owner changes its notice, warning and settings, and manages its hashtags.
            boolean owner = deviceUserId().equals(entry.userId);
            view.findViewById(R.id.gmsg_header_owner_bar).setVisibility(owner ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.gmsg_header_notice_button).setOnClickListener(v -> askNotice(false));
            view.findViewById(R.id.gmsg_header_warning_button).setOnClickListener(v -> askNotice(true));
            // The settings screen gets the current name and description, and its result comes back
            // through resultLauncher.
            view.findViewById(R.id.gmsg_header_settings).setOnClickListener(v -> resultLauncher.launch(
                    groupIntent(Group_Change_Activity.class).putExtra("groupname", entry.title).putExtra("groupsnippet", entry.text)));
            // Non-owners get mode "1", the read-only list; lat and lon are forwarded from this
            // screen's own intent and may be null.
            view.findViewById(R.id.gmsg_header_hashtags).setOnClickListener(v -> startActivity(
                    groupIntent(Group_HashTags_List_Activity.class).putExtra("mode", owner ? "0" : "1")
                            .putExtra("lat", getIntent().getStringExtra("lat")).putExtra("lon", getIntent().getStringExtra("lon"))));
            view.findViewById(R.id.gmsg_header_followers).setOnClickListener(v -> startActivity(groupIntent(Group_Followers_List_Activity.class)));
            // Following lets the user write; a blocked group's posts leave the feed.
            TextView follow = view.findViewById(R.id.gmsg_header_follow);
            follow.setText(joinedStatus.equals("1") ? R.string.gmsg_leave : R.string.gmsg_follow);
            // Sends the opposite of the current state: "0" to leave when joinedStatus is "1", else
            // "1" to follow.
            follow.setOnClickListener(v -> client.newCall(formRequest(baseUrl + "groups/followers/follow_group.php", "user_id",
                    deviceUserId(), "group_id", groupId, "follow", joinedStatus.equals("1") ? "0" : "1")).enqueue(new FollowTask()));
            // Read at bind time; the lambda below captures this value, so each tap toggles the
            // state shown.
            boolean blocked = StringSetReader.read(preferences, "blockgroupid").contains(groupId);
            TextView block = view.findViewById(R.id.gmsg_header_block);
            block.setText(blocked ? R.string.gmsg_unblock : R.string.gmsg_block);
            block.setOnClickListener(v -> {
                // For example, a blocked group gets removed from "blockgroupid"; the rebind then
                // reads the set again and flips the label.
                storeId(preferences, "blockgroupid", groupId, !blocked);
                notifyDataSetChanged();
            });
            // Every bind of the header sends a new members request; the progress bar stays visible
            // until its callback answers.
            holder.membersProgress.setVisibility(View.VISIBLE);
            MembersRequest request = new MembersRequest();
            request.client.newCall(formRequest(baseUrl + "groups/messages/load_members.php", "user_id", deviceUserId(),
                    "group_id", groupId)).enqueue(new GroupMembersCallback(request, holder));
        }

        @Override
        public int getItemCount() {
            return messageList.size();
        }
    }

    public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
        /** Longer texts are cut to this many characters, with a "show more" toggle. */
        public static final int SHORT_LENGTH = 200;

        public final Group_Messages_List_Activity activity = Group_Messages_List_Activity.this;

        public final class ViewHolder extends GroupMessageClickHolder {
            public MessageItem entry;
            public final TextView messageText;
            public final TextView toggleText;

            public ViewHolder(View view) {
                super(view, Group_Messages_List_Activity.this);
                messageText = view.findViewById(R.id.gmsg_message_text);
                toggleText = view.findViewById(R.id.gmsg_message_toggle);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gmsg_item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MessageItem item = messagesList.get(position);
            View view = holder.itemView;
            holder.entry = item;
            // Only the row whose id matches the selection gets the selected look, the options and
            // the toggle.
            boolean selected = item.id.equals(selectedMessageId);
            boolean blocked = isBlocked(preferences, item.userId);
            boolean longText = item.text.length() > SHORT_LENGTH;
            view.setSelected(selected);
            ((TextView) view.findViewById(R.id.gmsg_message_name)).setText(item.title);
            ((TextView) view.findViewById(R.id.gmsg_message_date)).setText(item.dateLabel);
            ((TextView) view.findViewById(R.id.gmsg_message_counts)).setText(getString(R.string.gmsg_message_counts, item.likesCount, item.commentCount, item.repostsCount));
            showAvatar(view.findViewById(R.id.gmsg_message_avatar), baseUrl, item.userId, item.avatarType);
            // Blocked text wins; next, a selected row that is expanded shows fullText; otherwise a
            // text over 200 characters shows its first 200 plus "...", e.g. a 250-character text
            // shows 203 characters.
            holder.messageText.setText(blocked ? getString(R.string.gmsg_blocked_text) : selected && textExpanded ? fullText
                    : longText ? item.text.substring(0, SHORT_LENGTH) + "..." : item.text);
            // The toggle shows only on the selected row, when it is not blocked and its text is
            // over 200 characters.
            holder.toggleText.setVisibility(selected && !blocked && longText ? View.VISIBLE : View.GONE);
            // The label follows the shared textExpanded flag, which only matters on the selected
            // row.
            holder.toggleText.setText(textExpanded ? R.string.gmsg_show_less : R.string.gmsg_show_more);
            holder.toggleText.setOnClickListener(new SwitchClickListener(this, 1, holder));
            View options = view.findViewById(R.id.gmsg_message_options);
            options.setVisibility(selected ? View.VISIBLE : View.GONE);
            // MultiChoiceClickListener with code 1 gets this adapter, the item and the holder.
            options.setOnClickListener(new MultiChoiceClickListener(1, this, item, holder));
            TextView link = view.findViewById(R.id.gmsg_message_link);
            // A row with no link, or by a blocked author, hides the link line.
            link.setVisibility(item.linkUrl.isEmpty() || blocked ? View.GONE : View.VISIBLE);
            link.setText(item.linkUrl);
            ImageView attachment = view.findViewById(R.id.gmsg_message_attachment);
            // No attachment, or a blocked author, hides the attachment view.
            attachment.setVisibility(item.type == MessageItem.TYPE_NONE || blocked ? View.GONE : View.VISIBLE);
            if (item.type == MessageItem.TYPE_IMAGES) {
                Picasso.get().load(item.imageUrl).into(attachment);
            } else {
                // A video gets the play icon, and any other non-picture type, a sound for example,
                // gets the speaker icon.
                attachment.setImageResource(item.type == MessageItem.TYPE_VIDEO
                        ? android.R.drawable.ic_media_play : android.R.drawable.ic_lock_silent_mode_off);
            }
            attachment.setOnClickListener(new ClickActionHandler(holder, 1, item));
            // Tapping anywhere on the row selects it; the click listeners set above handle their
            // own parts.
            view.setOnClickListener(v -> selectMessage(item));
        }

        @Override
        public int getItemCount() {
            return messagesList.size();
        }
    }

    /** The owner's notice (warning false) or warning dialog; OK sends it. */
    public void askNotice(boolean warning) {
        View view = LayoutInflater.from(this).inflate(R.layout.gmsg_dialog_input, null);
        EditText input = view.findViewById(R.id.gmsg_input);
        // The dialog opens with the current text, so OK without changes sends it again.
        input.setText(warning ? groupWarning : groupNotice);
        new AlertDialog.Builder(this).setTitle(warning ? R.string.warning : R.string.gmsg_change_notice)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    hideKeyboard();
                    // The text is trimmed; an empty result is still sent and clears the notice or
                    // warning.
                    sendNotice(warning, input.getText().toString().trim());
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> hideKeyboard())
                .create().show();
    }

    public void sendNotice(boolean warning, String text) {
        // One word picks both the path and the form field: a warning goes to change_warning.php as
        // "warning".
        String field = warning ? "warning" : "notice";
        Request request = formRequest(baseUrl + "groups/control/change_" + field + ".php", "user_id", deviceUserId(),
                "group_id", groupId, field, text);
        if (warning) {
            // The new text is shown and marked pending before the server answers; the callback
            // handles the answer.
            pendingWarning = groupWarning = text;
            WarningRequest warningRequest = new WarningRequest();
            warningRequest.client.newCall(request).enqueue(new GroupWarningCallback(warningRequest));
        } else {
            pendingNotice = groupNotice = text;
            NoticeRequest noticeRequest = new NoticeRequest();
            noticeRequest.client.newCall(request).enqueue(new GroupNoticeCallback(noticeRequest));
        }
        // The header redraws at once with the local text.
        headerAdapter.notifyDataSetChanged();
    }

    /** What the callbacks read of a request: the screen and its client. */
    public class ClientTask {
        public final Group_Messages_List_Activity activity = Group_Messages_List_Activity.this;
        /**
         * Every ClientTask subclass shares the activity's single client.
         */
        public final OkHttpClient client = activity.client;
    }

    public final class MembersRequest extends ClientTask {
    }

    public final class NoticeRequest extends ClientTask {
    }

    public final class WarningRequest extends ClientTask {
    }

    public final class ShortLinkPostRequest extends ClientTask {
    }

    public final class ReportMessageTask extends ClientTask {
    }

    public final class MessagesLoader extends ClientTask {
    }

    /** A short link request; activity is the screen that asked (also the comments screen's subclass). */
    public static class ShortLinkRequest {
        public final AppCompatActivity activity;
        /**
         * Unlike ClientTask, each short link request builds its own client, because its activity
         * may be the comments screen.
         */
        public final OkHttpClient client = new OkHttpClient();

        public ShortLinkRequest(AppCompatActivity activity) {
            this.activity = activity;
        }
    }

    /** Posts the selected message again as the user's, with its picture. */
    public final class SendMessageTask implements Runnable {
        /**
         * Both values are taken when the task is built, on the caller's thread, so a later
         * selection does not change what gets posted.
         */
        public final String text = repostMessageText;
        public final String mediaUrl = findMessage(repostMessageId).imageUrl;

        public static void start(SendMessageTask task) {
            // A plain thread, because run calls the blocking execute.
            new Thread(task).start();
        }

        @Override
        public void run() {
            // message_id is sent as "0", and media_url is the picture of the message being posted
            // again.
            try (Response response = client.newCall(formRequest(baseUrl + "groups/messages/create_message.php", "user_id",
                    deviceUserId(), "group_id", groupId, "message_id", "0", "message_text", text, "media_url", mediaUrl)).execute()) {
                // Any non-empty JSON array counts as success; an empty array or an unparsable body
                // falls through to the failure toast.
                if (new JSONArray(response.body().string()).length() != 0) {
                    showMessage(getString(R.string.gmsg_message_sent));
                    // The reload starts over from the first page on the UI thread, since
                    // loadMessages touches the adapter.
                    runOnUiThread(() -> {
                        loadOffset = 0;
                        loadMessages();
                    });
                    return;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // Reached by every path but success, exceptions included.
            showMessage(getString(R.string.gmsg_send_failed));
            hideProgress();
        }
    }

    /** Asks the server for its own copy of the picture at pendingUrl, which is not on it. */
    public final class UploadMediaTask implements Runnable {
        public final String url = pendingUrl;

        public static void start(UploadMediaTask task) {
            new Thread(task).start();
        }

        @Override
        public void run() {
            try {
                // The response is closed at once without reading its body, so only a network
                // failure is reported.
                client.newCall(formRequest(baseUrl + "groups/messages/upload_media.php", "user_id",
                        deviceUserId(), "group_id", groupId, "media_url", url)).execute().close();
            } catch (IOException e) {
                e.printStackTrace();
                showMessage(getString(R.string.gmsg_upload_failed));
            }
        }
    }

    /** The group: [{"name", "description", "owner", "subscribers", "messages", "joined", "notice", "warning"}]. */
    public final class GroupLoadTask implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            showMessage(getString(R.string.gmsg_load_failed));
            hideProgress();
        }

        @Override
        public void onResponse(Call call, Response response) {
            // try-with-resources closes the response on every path.
            try (response) {
                // Only the array's first object is read; an empty array throws JSONException and
                // ends in onFailure.
                JSONObject group = new JSONArray(response.body().string()).getJSONObject(0);
                groupName = group.getString("name");
                groupDescription = group.getString("description");
                // The group's avatar is stored under the group's id.
                groupImage = groupId;
                groupOwner = group.getString("owner");
                subscriberCount = group.getInt("subscribers");
                messageCount = group.getInt("messages");
                joinedStatus = group.getString("joined");
                groupNotice = group.getString("notice");
                groupWarning = group.getString("warning");
                // Built once the name is known, from the share header string with the group name
                // filled in.
                shareHeader = getString(R.string.gmsg_share_header, groupName);
                // Both runnables are posted in order, so the header entry is in place before the
                // message load starts.
                runOnUiThread(new GroupMessagesRunnable(2, Group_Messages_List_Activity.this));
                runOnUiThread(() -> {
                    loadOffset = 0;
                    loadMessages();
                });
            } catch (IOException | JSONException e) {
                // Parse errors are wrapped, so they get the same toast and progress handling as
                // network failures.
                onFailure(call, new IOException(e));
            }
        }
    }

    /** Followed or left: the group id in "followgroupid" as the server answered, then the header anew. */
    public final class FollowTask implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            showMessage(getString(R.string.AnErrorOccurredDuringTheOperatio));
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (response) {
                // The server's "joined" answer decides the state, not the value that was
                // requested.
                boolean joined = new JSONArray(response.body().string()).getJSONObject(0).getString("joined").equals("1");
                // The group id is added to "followgroupid" when joined and removed otherwise.
                storeId(preferences, "followgroupid", groupId, joined);
                // The whole group is reloaded, so the header label, the counts and the message
                // list all refresh.
                runOnUiThread(() -> loadGroup());
            } catch (IOException | JSONException e) {
                onFailure(call, new IOException(e));
            }
        }
    }

    public final class DeleteMessageTask implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            hideProgress();
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (response) {
                // As with posting, any non-empty JSON array counts as a successful delete.
                if (new JSONArray(response.body().string()).length() != 0) {
                    showMessage(getString(R.string.gmsg_message_deleted));
                    runOnUiThread(() -> {
                        // The deleted message was the selected one, so the selection and menu are
                        // cleared before the list reloads from the first page.
                        selectedMessageId = "";
                        messageMenu.setVisibility(View.INVISIBLE);
                        loadOffset = 0;
                        loadMessages();
                    });
                    return;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // Failure, parse errors included, only hides the progress bar; no toast is shown.
            hideProgress();
        }
    }
}
