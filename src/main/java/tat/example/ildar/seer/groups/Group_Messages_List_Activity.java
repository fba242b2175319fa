package tat.example.ildar.seer.groups;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import app.callbacks2.MessageBlockDialogListener;
import app.callbacks2.OpenTermsClickListener;
import app.callbacks2.SoundLoadListener3;
import app.callbacks2.TermsAcceptClickListener;
import app.callbacks2.ToastShowTask;
import app.callbacks2.AvatarBindTask;
import app.callbacks2.DialogButtonHandler;
import app.handlers.ListButtonClickListener;
import app.handlers.MultiChoiceClickListener;
import app.handlers.SwitchClickListener;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * A group's messages: the group's header (title, description, picture, counts, notice, warning and
 * some members) above the messages, loaded page by page. Tapping a message selects it: its row
 * shows its options and the "show more" toggle, and the menu below offers its short link, a
 * repost, its comments and posting it again. The write button checks the account, the terms of
 * use and the network, in that order, before the new message screen opens.
 */
public class Group_Messages_List_Activity extends AppCompatActivity {

    /** Messages asked for in one page. */
    public static final int PAGE_SIZE = 20;

    /** The header's entries: GroupMessagesRunnable puts the group at index 0. */
    public static final ArrayList<GroupMessageItem> messageList = new ArrayList<>();
    /** The same list under the name DialogButtonHandler and OpenTermsClickListener read. */
    public static final ArrayList<GroupMessageItem> messages = messageList;
    /** The loaded messages in the server's order, newest first. */
    public static final ArrayList<MessageItem> messagesList = new ArrayList<>();

    /** The server's base URL (the server_url setting). */
    public String baseUrl;
    public String groupId;
    public GoogleSignInAccount account;
    public SharedPreferences preferences;
    /** The context whose connectivity the write button checks. */
    public Context networkContext;
    public OkHttpClient client;
    public Toast toast;

    public SoundPool soundPool;
    public int clickSound;
    public boolean soundLoaded;

    // The group, as the last group load answered.
    public String groupName = "";
    public String groupDescription = "";
    public String groupImage = "";
    public String groupOwner = "";
    public String groupNotice = "";
    public String groupWarning = "";
    public int subscriberCount;
    public int messageCount;
    /** "1" when the user follows the group, "0" when not. */
    public String joinedStatus = "0";
    /** A notice or warning sent to the server and not confirmed yet; "" when there is none. */
    public String pendingNotice = "";
    public String pendingWarning = "";

    // Paging. loadMode 0 loads the first page anew, 1 appends the next page.
    public int loadMode;
    /** How many messages are loaded; 0 makes loadMessages start from the first page. */
    public int loadOffset;
    public int lastMessageId;
    public int insertStart;
    public int insertCount;
    public boolean isLoading;
    /** The last page came back shorter than PAGE_SIZE: there is nothing more to load. */
    public boolean allLoaded;

    // The selected message.
    public String selectedMessageId = "";
    /** The message whose options were opened for another user's message. */
    public String actionMessageId = "";
    public String repostMessageId = "";
    public String repostMessageText = "";
    /** The first line of a shared text, naming the group. */
    public String shareHeader = "";
    /** A picture of the message being posted again that the server takes a copy of first. */
    public String pendingUrl = "";
    /** The selected message's text, whole and cut, for its "show more" toggle. */
    public String fullText = "";
    public String shortText = "";
    public boolean textExpanded;
    /** The terms screen was opened from the terms dialog; the dialog comes back on return. */
    public boolean termsOpened;

    public ProgressBar loadingView;
    /** The same progress bar under the name DispatchRunnable reads. */
    public ProgressBar messagesProgress;
    public RecyclerView messagesRecyclerView;
    /** The same list view under the name GroupMessagesRunnable reads. */
    public RecyclerView recyclerView;
    /** The write button: shown only to the group's followers. */
    public View joinedView;
    /** The selected message's menu. */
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
        preferences = getSharedPreferences("mysettings", 0);
        networkContext = getApplicationContext();
        account = GoogleSignIn.getLastSignedInAccount(this);
        client = new OkHttpClient();

        loadingView = messagesProgress = findViewById(R.id.gmsg_messages_progress);
        messagesRecyclerView = recyclerView = findViewById(R.id.gmsg_messages_list);
        joinedView = findViewById(R.id.gmsg_write_button);
        messageMenu = findViewById(R.id.gmsg_message_menu);

        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener3(this));
        clickSound = soundPool.load(this, R.raw.gmsg_click, 1);

        headerAdapter = new MessagesAdapter();
        messagesAdapter = new MessageAdapter();
        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The next page is asked for when the last three rows come into view.
        messagesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                if (!isLoading && !allLoaded && loadOffset > 0
                        && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 3) {
                    loadMessages();
                }
            }
        });
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this, 1));

        joinedView.setOnClickListener(new ListButtonClickListener(this, 1));
        findViewById(R.id.gmsg_menu_link).setOnClickListener(v -> shareLink());
        findViewById(R.id.gmsg_menu_repost).setOnClickListener(v -> repost());
        findViewById(R.id.gmsg_menu_comments).setOnClickListener(v -> openComments());
        findViewById(R.id.gmsg_menu_forward).setOnClickListener(v -> forward());
        findViewById(R.id.gmsg_menu_close).setOnClickListener(v -> {
            selectedMessageId = "";
            messageMenu.setVisibility(View.INVISIBLE);
            messagesAdapter.notifyDataSetChanged();
        });

        // The lists are static: a screen opened before for another group left its rows there.
        messageList.clear();
        messagesList.clear();
        loadGroup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user may have signed in on another screen meanwhile.
        account = GoogleSignIn.getLastSignedInAccount(this);
        if (termsOpened) {
            termsOpened = false;
            showTermsOfUse();
        }
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /** The device's user id, sent as user_id. */
    public String deviceUserId() {
        return AccountHelper.getUserId(getContentResolver());
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void playClickSound() {
        if (soundLoaded) {
            soundPool.play(clickSound, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Shows message as a toast; callable from any thread. */
    public void showMessage(String message) {
        runOnUiThread(new ToastShowTask(this, message));
    }

    /** The same as showMessage, under the name TermsAcceptClickListener calls. */
    public void showToast(String message) {
        showMessage(message);
    }

    public void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /** The write button's gate without an account: sign-in happens on the main screen. */
    public void showLoginRequired() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.gmsg_sign_in_first)
                .setPositiveButton(R.string.ok, new DialogButtonHandler(1))
                .create().show();
    }

    /**
     * The terms dialog: a box to tick, a link to the terms screen and the accept button, which
     * TermsAcceptClickListener checks.
     */
    public void showTermsOfUse() {
        View view = LayoutInflater.from(this).inflate(R.layout.gmsg_dialog_terms, null);
        CheckBox checkBox = view.findViewById(R.id.gmsg_terms_check);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.attention).setView(view).create();
        view.findViewById(R.id.gmsg_terms_open).setOnClickListener(new OpenTermsClickListener(this, dialog));
        view.findViewById(R.id.gmsg_terms_accept).setOnClickListener(new TermsAcceptClickListener(this, checkBox, dialog));
        dialog.show();
    }

    /** The terms are accepted: the write button's last gate, the network, comes next. */
    public void onTermsAccepted() {
        if (isConnected(networkContext)) {
            createMessage();
        } else {
            showMessage(getResources().getString(R.string.gmsg_no_network));
        }
    }

    /** Opens the new message screen; a sent message comes back as "updatemessage" "true". */
    public void createMessage() {
        Intent intent = new Intent(this, Group_Create_Message_Activity.class);
        intent.putExtra("groupid", groupId);
        resultLauncher.launch(intent);
    }

    /** Opens the message screen on one of the user's own messages, to change it. */
    public void editMessage(String messageId) {
        MessageItem item = findMessage(messageId);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, Group_Create_Message_Activity.class);
        intent.putExtra("groupid", groupId);
        intent.putExtra("messageid", item.id);
        intent.putExtra("text", item.text);
        if (item.type == MessageItem.TYPE_IMAGES) {
            intent.putExtra("filename", item.fileName);
            intent.putExtra("filepath", item.filePath);
            intent.putExtra("extension", item.fileExtension);
        }
        resultLauncher.launch(intent);
    }

    /** Deletes one of the user's own messages; the list loads anew once the server confirms. */
    public void deleteMessage(String messageId) {
        showProgress();
        Request request = formRequest("groups/messages/delete_message.php",
                "user_id", deviceUserId(), "group_id", groupId, "message_id", messageId);
        client.newCall(request).enqueue(new DeleteMessageTask());
    }

    public MessageItem findMessage(String messageId) {
        for (MessageItem item : messagesList) {
            if (item.id.equals(messageId)) {
                return item;
            }
        }
        return null;
    }

    /** A multipart POST of the given name/value pairs to path under the base URL. */
    public Request formRequest(String path, String... pairs) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < pairs.length; i += 2) {
            form.addFormDataPart(pairs[i], pairs[i + 1]);
        }
        return new Request.Builder().url(baseUrl + path).post(form.build()).build();
    }

    /** Loads the group; its answer adds the header, then the first page of messages loads. */
    public void loadGroup() {
        showProgress();
        Request request = formRequest("groups/messages/load_group.php", "user_id", deviceUserId(), "group_id", groupId);
        client.newCall(request).enqueue(new GroupLoadTask());
    }

    /** Loads the first page when loadOffset is 0, else the page after the last message loaded. */
    public void loadMessages() {
        isLoading = true;
        loadMode = loadOffset == 0 ? 0 : 1;
        if (loadMode == 0) {
            messagesList.clear();
            messagesAdapter.notifyDataSetChanged();
            lastMessageId = 0;
            allLoaded = false;
        }
        MessagesLoader loader = new MessagesLoader();
        Request request = formRequest("groups/messages/load_messages.php", "user_id", deviceUserId(),
                "group_id", groupId, "last_id", String.valueOf(loadMode == 0 ? 0 : lastMessageId),
                "count", String.valueOf(PAGE_SIZE));
        loader.client.newCall(request).enqueue(new GroupMessagesLoadCallback(loader));
    }

    /** The ids of the authors the user blocked (shared with the city screens). */
    public Set<String> blockedUsers() {
        return new HashSet<>(androidx.appcompat.app.A_2.b(preferences, "blockuserid"));
    }

    /** Whether the author of the message is blocked. */
    public boolean isMarked(String messageId) {
        MessageItem item = findMessage(messageId);
        return item != null && blockedUsers().contains(item.userId);
    }

    /** Blocks userId: that author's messages show as hidden. */
    public void hideMessageAuthor(String userId) {
        Set<String> blocked = blockedUsers();
        blocked.add(userId);
        androidx.emoji2.text.n_2.c(preferences, "blockuserid", blocked);
        messagesAdapter.notifyDataSetChanged();
        showMessage(getResources().getString(R.string.gmsg_author_blocked));
    }

    public void showMessageAuthor(String userId) {
        Set<String> blocked = blockedUsers();
        blocked.remove(userId);
        androidx.emoji2.text.n_2.c(preferences, "blockuserid", blocked);
        messagesAdapter.notifyDataSetChanged();
        showMessage(getResources().getString(R.string.gmsg_author_unblocked));
    }

    /** Selects a message: the menu shows, and its row its options and text toggle. */
    public void selectMessage(MessageItem item) {
        playClickSound();
        selectedMessageId = item.id;
        repostMessageId = item.id;
        repostMessageText = item.text;
        fullText = item.text;
        shortText = item.text.length() > MessageAdapter.SHORT_LENGTH
                ? item.text.substring(0, MessageAdapter.SHORT_LENGTH) : item.text;
        textExpanded = false;
        messageMenu.setVisibility(View.VISIBLE);
        messagesAdapter.notifyDataSetChanged();
    }

    /** The long link of a message: the server's page of that message. */
    public String messageLink(String messageId) {
        return String.valueOf(Group_Comments_List_Activity.buildDynamicLink(messageId, baseUrl + "groups/messages/open_message.php"));
    }

    /** A POST of {"longDynamicLink": link} to the server's short link path. */
    public Request shortLinkRequest(String longLink) {
        JSONObject json = new JSONObject();
        try {
            json.put("longDynamicLink", longLink);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), MediaType.get("application/json; charset=utf-8"));
        return new Request.Builder().url(baseUrl + "groups/links/short_link.php").post(body).build();
    }

    /** The menu's link button: the selected message's short link goes to the clipboard. */
    public void shareLink() {
        ShortLinkRequest request = new ShortLinkRequest(this);
        request.client.newCall(shortLinkRequest(messageLink(selectedMessageId))).enqueue(new ShortLinkCallback(request));
    }

    /** The menu's repost button: a short link, then MessageRepostTask records and shares it. */
    public void repost() {
        ShortLinkPostRequest request = new ShortLinkPostRequest();
        request.client.newCall(shortLinkRequest(messageLink(repostMessageId))).enqueue(new ShortLinkPostCallback(request));
    }

    /** The menu's comments button; changed comments come back as "updatemessage" "true". */
    public void openComments() {
        MessageItem item = findMessage(selectedMessageId);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, Group_Comments_List_Activity.class);
        intent.putExtra("groupid", groupId);
        intent.putExtra("messageid", item.id);
        resultLauncher.launch(intent);
    }

    /** The menu's forward button: asks, then MessageBlockDialogListener posts it again. */
    public void forward() {
        MessageItem item = findMessage(selectedMessageId);
        if (item == null) {
            return;
        }
        String[] options = {getString(R.string.gmsg_forward_post), getString(R.string.cancel)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.gmsg_forward_title)
                .setItems(options, new MessageBlockDialogListener(this, item.imageUrl))
                .create().show();
    }

    /** Binds one member of a reply onto the header's member slot index, on the UI thread. */
    public static void bindMemberInfo(Group_Messages_List_Activity activity, MessagesAdapter.MessageHolder holder,
                                      int index, String avatarName, String name) {
        if (index < holder.memberAvatars.length) {
            activity.runOnUiThread(new AvatarBindTask(activity, avatarName, holder.memberAvatars[index],
                    holder.memberNames[index], name));
        }
    }

    /** The text shared for a message when no short link could be had: the text and its number. */
    public static String formatMessageText(String messageId, String text) {
        return text + "\n#" + messageId;
    }

    /**
     * The answer to a short link request: the messages screen copies the link, the comments screen
     * shares it. "" stands for a failure, and the long link is used instead.
     */
    public static void onShortLink(AppCompatActivity host, String shortLink) {
        if (host instanceof Group_Comments_List_Activity) {
            Group_Comments_List_Activity comments = (Group_Comments_List_Activity) host;
            comments.runOnUiThread(() -> comments.onShortLink(shortLink));
            return;
        }
        Group_Messages_List_Activity activity = (Group_Messages_List_Activity) host;
        activity.runOnUiThread(() -> {
            String link = shortLink.equals("") ? activity.messageLink(activity.selectedMessageId) : shortLink;
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(activity.groupName, link));
            activity.showMessage(activity.getString(R.string.the_text_copied_to_the_clipboard_you_can_paste_it_in_the_place_you_need_with_long_click));
        });
    }

    /**
     * Opens an attachment in Group_Open_Content_Activity. kind says what to show: 5 a video, 6 a
     * sound, 7 pictures (fileName then lists the names, separated by commas).
     */
    public static void openAttachment(Group_Messages_List_Activity activity, String id, int kind, int type,
                                      String fileName, String filePath, String fileExtension) {
        Intent intent = new Intent(activity, Group_Open_Content_Activity.class);
        intent.putExtra("messageid", id);
        intent.putExtra("kind", kind);
        intent.putExtra("type", type);
        intent.putExtra("filename", fileName);
        intent.putExtra("filepath", filePath);
        intent.putExtra("extension", fileExtension);
        activity.startActivity(intent);
    }

    /** What a row opens: an attachment's id, type and files (names in the folder filePath). */
    public static class GroupMessageItem {
        /** type values: no attachment, pictures, a video, a sound. */
        public static final int TYPE_NONE = 0;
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

    /**
     * A titled text by a user with a picture and two counts: the group header (title, description,
     * picture, owner, followers, messages), and the base of every message row.
     */
    public static class GroupMessageEntry extends GroupMessageItem {
        public final String title;
        public final String text;
        public final String image;
        public final String userId;
        public final String firstCount;
        public final String secondCount;

        /** The group header; its picture is the group's avatar, image being the group's id. */
        public GroupMessageEntry(String title, String text, String image, String userId, String firstCount,
                                 String secondCount) {
            this(image, TYPE_IMAGES, image, "images/groups/avatars/small/", "jpg",
                    title, text, image, userId, firstCount, secondCount);
        }

        public GroupMessageEntry(String id, int type, String fileName, String filePath, String fileExtension,
                                 String title, String text, String image, String userId, String firstCount,
                                 String secondCount) {
            super(id, type, fileName, filePath, fileExtension);
            this.title = title;
            this.text = text;
            this.image = image;
            this.userId = userId;
            this.firstCount = firstCount;
            this.secondCount = secondCount;
        }
    }

    /** One message: its author, date, text, attachment and counts. */
    public static class MessageItem extends GroupMessageEntry {
        public final String dateLabel;
        public final String name;
        public final int avatarType;
        public final long messageId;
        public final int pictureCount;
        public final int position;
        public final int commentCount;
        public final int likesCount;
        public final int repostsCount;
        public final String imageUrl;
        public final String videoUrl;
        public final String audioUrl;
        public final String linkUrl;

        /**
         * username is the author's user id; position the message's number in the group;
         * pictureCount how many pictures it has (1.jpg, 2.jpg ... in the folder of imageUrl);
         * text (extraText) its text.
         */
        public MessageItem(String dateLabel, String name, String username, int avatarType, String messageIdText,
                           long messageId, String messageIdValue, int position, int pictureCount, int commentCount,
                           int likesCount, int repostsCount, String imageUrl, String videoUrl, String audioUrl,
                           String linkUrl, int attachmentType, String text) {
            super(messageIdValue, attachmentType, fileNames(attachmentType, pictureCount, imageUrl, videoUrl, audioUrl),
                    folder(attachmentType, imageUrl, videoUrl, audioUrl), extension(attachmentType, imageUrl, videoUrl, audioUrl),
                    name, text, imageUrl, username, String.valueOf(likesCount), String.valueOf(repostsCount));
            this.dateLabel = dateLabel;
            this.name = name;
            this.avatarType = avatarType;
            this.messageId = messageId;
            this.position = position;
            this.pictureCount = pictureCount;
            this.commentCount = commentCount;
            this.likesCount = likesCount;
            this.repostsCount = repostsCount;
            this.imageUrl = imageUrl;
            this.videoUrl = videoUrl;
            this.audioUrl = audioUrl;
            this.linkUrl = linkUrl;
        }

        /** The attachment's file: the video or the sound, else the first picture. */
        public static String fileUrl(int type, String imageUrl, String videoUrl, String audioUrl) {
            return type == TYPE_VIDEO ? videoUrl : type == TYPE_AUDIO ? audioUrl : imageUrl;
        }

        public static String folder(int type, String imageUrl, String videoUrl, String audioUrl) {
            String url = fileUrl(type, imageUrl, videoUrl, audioUrl);
            return url.substring(0, url.lastIndexOf('/') + 1);
        }

        public static String extension(int type, String imageUrl, String videoUrl, String audioUrl) {
            String url = fileUrl(type, imageUrl, videoUrl, audioUrl);
            return url.contains(".") ? url.substring(url.lastIndexOf('.') + 1) : "";
        }

        /** The names without extension: "1,2,3" for three pictures, or the one file's name. */
        public static String fileNames(int type, int pictureCount, String imageUrl, String videoUrl, String audioUrl) {
            if (type == TYPE_IMAGES) {
                StringBuilder names = new StringBuilder();
                for (int i = 1; i <= pictureCount; i++) {
                    names.append(i == 1 ? "" : ",").append(i);
                }
                return names.toString();
            }
            String url = fileUrl(type, imageUrl, videoUrl, audioUrl);
            String name = url.substring(url.lastIndexOf('/') + 1);
            return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        }
    }

    /** A row holder whose clicks reach the activity (outer). */
    public abstract static class GroupMessageClickHolder extends RecyclerView.ViewHolder {
        public final Group_Messages_List_Activity outer;

        public GroupMessageClickHolder(View itemView, Group_Messages_List_Activity outer) {
            super(itemView);
            this.outer = outer;
        }
    }

    /** The group's header above the messages: one row per entry of messageList. */
    public final class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageHolder> {

        public final class MessageHolder extends GroupMessageClickHolder {
            public final ImageView groupImageView;
            public final TextView titleView;
            public final TextView descriptionView;
            public final TextView countsView;
            public final TextView noticeView;
            public final TextView warningView;
            public final View ownerBar;
            public final ProgressBar membersProgress;
            public final ImageView[] memberAvatars;
            public final TextView[] memberNames;

            public MessageHolder(View view) {
                super(view, Group_Messages_List_Activity.this);
                groupImageView = view.findViewById(R.id.gmsg_header_image);
                titleView = view.findViewById(R.id.gmsg_header_title);
                descriptionView = view.findViewById(R.id.gmsg_header_description);
                countsView = view.findViewById(R.id.gmsg_header_counts);
                noticeView = view.findViewById(R.id.gmsg_header_notice);
                warningView = view.findViewById(R.id.gmsg_header_warning);
                ownerBar = view.findViewById(R.id.gmsg_header_owner_bar);
                membersProgress = view.findViewById(R.id.gmsg_header_members_progress);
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
            GroupMessageEntry entry = (GroupMessageEntry) messageList.get(position);
            holder.titleView.setText(entry.title);
            holder.descriptionView.setText(entry.text);
            holder.countsView.setText(getString(R.string.gmsg_header_counts, entry.firstCount, entry.secondCount));
            holder.noticeView.setText(groupNotice);
            holder.noticeView.setVisibility(groupNotice.isEmpty() ? View.GONE : View.VISIBLE);
            holder.warningView.setText(groupWarning);
            holder.warningView.setVisibility(groupWarning.isEmpty() ? View.GONE : View.VISIBLE);
            Picasso.get().load(baseUrl + entry.filePath + entry.fileName + "." + entry.fileExtension)
                    .placeholder(R.drawable.gmsg_picture_placeholder).into(holder.groupImageView);
            holder.groupImageView.setOnClickListener(new ClickActionHandler(holder, 1, entry));
            // Only the group's owner changes its notice and warning.
            holder.ownerBar.setVisibility(deviceUserId().equals(entry.userId) ? View.VISIBLE : View.GONE);
            holder.itemView.findViewById(R.id.gmsg_header_notice_button).setOnClickListener(v -> askNotice(false));
            holder.itemView.findViewById(R.id.gmsg_header_warning_button).setOnClickListener(v -> askNotice(true));
            // The members' avatars and names come with the members reply.
            holder.membersProgress.setVisibility(View.VISIBLE);
            MembersRequest request = new MembersRequest();
            request.client.newCall(formRequest("groups/messages/load_members.php", "user_id", deviceUserId(),
                    "group_id", groupId)).enqueue(new GroupMembersCallback(request, holder));
        }

        @Override
        public int getItemCount() {
            return messageList.size();
        }
    }

    /** The messages: one row per entry of messagesList. */
    public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
        /** Longer texts are cut to this many characters, with a "show more" toggle. */
        public static final int SHORT_LENGTH = 200;

        public final Group_Messages_List_Activity outer = Group_Messages_List_Activity.this;

        public final class ViewHolder extends GroupMessageClickHolder {
            /** The message this row shows. */
            public MessageItem entry;
            public final ImageView avatarView;
            public final TextView nameView;
            public final TextView dateView;
            public final TextView messageText;
            public final TextView toggleText;
            public final TextView linkView;
            public final ImageView attachmentView;
            public final TextView countsView;
            public final ImageButton optionsButton;

            public ViewHolder(View view) {
                super(view, Group_Messages_List_Activity.this);
                avatarView = view.findViewById(R.id.gmsg_message_avatar);
                nameView = view.findViewById(R.id.gmsg_message_name);
                dateView = view.findViewById(R.id.gmsg_message_date);
                messageText = view.findViewById(R.id.gmsg_message_text);
                toggleText = view.findViewById(R.id.gmsg_message_toggle);
                linkView = view.findViewById(R.id.gmsg_message_link);
                attachmentView = view.findViewById(R.id.gmsg_message_attachment);
                countsView = view.findViewById(R.id.gmsg_message_counts);
                optionsButton = view.findViewById(R.id.gmsg_message_options);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gmsg_item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MessageItem item = messagesList.get(position);
            holder.entry = item;
            boolean selected = item.id.equals(selectedMessageId);
            boolean blocked = blockedUsers().contains(item.userId);
            holder.itemView.setSelected(selected);
            holder.nameView.setText(item.name);
            holder.dateView.setText(item.dateLabel);
            holder.countsView.setText(getString(R.string.gmsg_message_counts, item.likesCount, item.commentCount, item.repostsCount));
            if (item.avatarType > 0) {
                Picasso.get().load(baseUrl + "images/users/avatars/small/" + item.userId.substring(0, 3) + "/" + item.userId + ".jpg")
                        .placeholder(R.drawable.gmsg_avatar_placeholder).transform(new CropCircleTransformation())
                        .into(holder.avatarView);
            } else {
                holder.avatarView.setImageResource(R.drawable.gmsg_avatar_placeholder);
            }
            if (blocked) {
                holder.messageText.setText(R.string.gmsg_blocked_text);
            } else if (selected && textExpanded) {
                holder.messageText.setText(fullText);
            } else {
                holder.messageText.setText(item.text.length() > SHORT_LENGTH
                        ? item.text.substring(0, SHORT_LENGTH) + "..." : item.text);
            }
            // The selected row shows its toggle (for a long text) and its options.
            holder.toggleText.setVisibility(selected && !blocked && item.text.length() > SHORT_LENGTH ? View.VISIBLE : View.GONE);
            holder.toggleText.setText(textExpanded ? R.string.gmsg_show_less : R.string.gmsg_show_more);
            holder.toggleText.setOnClickListener(new SwitchClickListener(this, 1, holder));
            holder.optionsButton.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.optionsButton.setOnClickListener(new MultiChoiceClickListener(1, this, item, holder));
            holder.linkView.setVisibility(item.linkUrl.isEmpty() || blocked ? View.GONE : View.VISIBLE);
            holder.linkView.setText(item.linkUrl);
            holder.linkView.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.linkUrl))));
            if (item.type == MessageItem.TYPE_NONE || blocked) {
                holder.attachmentView.setVisibility(View.GONE);
            } else {
                holder.attachmentView.setVisibility(View.VISIBLE);
                if (item.type == MessageItem.TYPE_IMAGES) {
                    Picasso.get().load(item.imageUrl).placeholder(R.drawable.gmsg_picture_placeholder).into(holder.attachmentView);
                } else {
                    holder.attachmentView.setImageResource(item.type == MessageItem.TYPE_VIDEO
                            ? R.drawable.gmsg_video_placeholder : R.drawable.gmsg_sound_placeholder);
                }
                holder.attachmentView.setOnClickListener(new ClickActionHandler(holder, 1, item));
            }
            holder.itemView.setOnClickListener(v -> selectMessage(item));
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
        // A text the server did not confirm yet comes back for another try.
        String pending = warning ? pendingWarning : pendingNotice;
        input.setText(pending.isEmpty() ? (warning ? groupWarning : groupNotice) : pending);
        new AlertDialog.Builder(this)
                .setTitle(warning ? R.string.gmsg_change_warning : R.string.gmsg_change_notice)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    hideKeyboard();
                    sendNotice(warning, input.getText().toString().trim());
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> hideKeyboard())
                .create().show();
    }

    /** Sends a new notice or warning; the header shows it at once. */
    public void sendNotice(boolean warning, String text) {
        String field = warning ? "warning" : "notice";
        Request request = formRequest("groups/control/change_" + field + ".php", "user_id", deviceUserId(),
                "group_id", groupId, field, text);
        if (warning) {
            pendingWarning = text;
            groupWarning = text;
            WarningRequest holder = new WarningRequest();
            holder.client.newCall(request).enqueue(new GroupWarningCallback(holder));
        } else {
            pendingNotice = text;
            groupNotice = text;
            NoticeRequest holder = new NoticeRequest();
            holder.client.newCall(request).enqueue(new GroupNoticeCallback(holder));
        }
        headerAdapter.notifyDataSetChanged();
    }

    /** The members request of the header (GroupMembersCallback). */
    public final class MembersRequest {
        public final Group_Messages_List_Activity activity = Group_Messages_List_Activity.this;
        public final OkHttpClient client = activity.client;
    }

    /** A notice change (GroupNoticeCallback). */
    public final class NoticeRequest {
        public final Group_Messages_List_Activity activity = Group_Messages_List_Activity.this;
        public final OkHttpClient client = activity.client;
    }

    /** A warning change (GroupWarningCallback). */
    public final class WarningRequest {
        public final Group_Messages_List_Activity activity = Group_Messages_List_Activity.this;
        public final OkHttpClient client = activity.client;
    }

    /**
     * A short link request (ShortLinkCallback). The comments screen asks through its own subclass,
     * so activity is the screen that asked.
     */
    public static class ShortLinkRequest {
        public final AppCompatActivity activity;
        public final OkHttpClient client = new OkHttpClient();

        public ShortLinkRequest(AppCompatActivity activity) {
            this.activity = activity;
        }
    }

    /** A short link for a repost (ShortLinkPostCallback). */
    public final class ShortLinkPostRequest {
        public final Group_Messages_List_Activity activity = Group_Messages_List_Activity.this;
        public final OkHttpClient client = activity.client;
    }

    /** A message report (ReportMessageCallback). */
    public final class ReportMessageTask {
        public final Group_Messages_List_Activity activity = Group_Messages_List_Activity.this;
        public final OkHttpClient client = activity.client;
    }

    /** Loads one page of messages (GroupMessagesLoadCallback). */
    public final class MessagesLoader {
        public final Group_Messages_List_Activity outer = Group_Messages_List_Activity.this;
        public final OkHttpClient client = outer.client;
    }

    /**
     * Posts the selected message again in the group, as the user's: its text and its picture
     * (pendingUrl when the server took a copy of it first). The list loads anew afterwards.
     */
    public final class SendMessageTask implements Runnable {
        public final Group_Messages_List_Activity activity = Group_Messages_List_Activity.this;
        public final String text = repostMessageText;
        public final String mediaUrl;

        public SendMessageTask() {
            MessageItem item = findMessage(repostMessageId);
            mediaUrl = item == null ? "" : item.imageUrl.contains(baseUrl) ? item.imageUrl : pendingUrl;
        }

        public static void start(SendMessageTask task) {
            new Thread(task).start();
        }

        @Override
        public void run() {
            Request request = formRequest("groups/messages/create_message.php", "user_id", deviceUserId(),
                    "group_id", groupId, "message_id", "0", "message_text", text, "media_url", mediaUrl);
            try (Response response = client.newCall(request).execute()) {
                JSONArray array = new JSONArray(response.body().string());
                if (array.length() != 0) {
                    showMessage(getString(R.string.gmsg_message_sent));
                    runOnUiThread(() -> {
                        loadOffset = 0;
                        loadMessages();
                    });
                    return;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            showMessage(getString(R.string.gmsg_send_failed));
            runOnUiThread(() -> loadingView.setVisibility(View.INVISIBLE));
        }
    }

    /**
     * Asks the server to keep its own copy of the picture at pendingUrl, which is not on it (""
     * for a message without a picture); the message posted with it then shows that copy.
     */
    public final class UploadMediaTask implements Runnable {
        public final String url = pendingUrl;

        public static void start(UploadMediaTask task) {
            new Thread(task).start();
        }

        @Override
        public void run() {
            Request request = formRequest("groups/messages/upload_media.php", "user_id", deviceUserId(),
                    "group_id", groupId, "media_url", url);
            try (Response response = client.newCall(request).execute()) {
                new JSONArray(response.body().string());
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                showMessage(getString(R.string.gmsg_upload_failed));
            }
        }
    }

    /**
     * The group load's answer: [{"name", "description", "owner", "subscribers", "messages",
     * "joined", "notice", "warning"}]. The header goes in, then the first page loads.
     */
    public final class GroupLoadTask implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            showMessage(getString(R.string.gmsg_load_failed));
            runOnUiThread(() -> loadingView.setVisibility(View.INVISIBLE));
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (ResponseBody body = response.body()) {
                JSONArray array = new JSONArray(body.string());
                if (array.length() == 0) {
                    showMessage(getString(R.string.group_not_found_error));
                    runOnUiThread(() -> loadingView.setVisibility(View.INVISIBLE));
                    return;
                }
                JSONObject group = array.getJSONObject(0);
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
                shareHeader = getString(R.string.gmsg_share_header, groupName);
                runOnUiThread(new GroupMessagesRunnable(2, Group_Messages_List_Activity.this));
                runOnUiThread(() -> {
                    loadOffset = 0;
                    loadMessages();
                });
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                showMessage(getString(R.string.gmsg_load_failed));
                runOnUiThread(() -> loadingView.setVisibility(View.INVISIBLE));
            }
        }
    }

    /** The answer to deleteMessage: a non-empty array when the message was deleted. */
    public final class DeleteMessageTask implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            runOnUiThread(() -> loadingView.setVisibility(View.INVISIBLE));
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (ResponseBody body = response.body()) {
                if (new JSONArray(body.string()).length() != 0) {
                    showMessage(getString(R.string.gmsg_message_deleted));
                    runOnUiThread(() -> {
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
            runOnUiThread(() -> loadingView.setVisibility(View.INVISIBLE));
        }
    }
}
