/*
 * Shows one group message with its likes, and below it a paged list of the message's comments.
 * onCreate binds the views and wires the buttons to shared listener classes. It then loads the
 * message (MessageLoadTask, enqueued) and the first comment page (LoadCommentsTask, on its own
 * thread) side by side; later pages start from the scroll listener with loadMode 1. Rows live in a
 * static list shared by every instance and emptied at startup. Worker threads never touch that
 * list; they post CommentItemLoader runnables to the UI thread. Tapping a row fills the selected*
 * fields that the bottom bar's dialogs read, and bannedUsers follows ban state from the loaded
 * pages and the ban dialog.
 */
package tat.example.ildar.seer.groups;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.account.AccountHelper;
import app.callbacks.FeedNavigationClickListener;
import app.callbacks.LikeRunnable;
import app.callbacks.ListNavigationClickListener;
import app.callbacks2.BanUserDialogListener;
import app.callbacks2.CommentActionDialogListener;
import app.callbacks2.CommentItemLoader;
import app.callbacks2.CommentListResetTask;
import app.callbacks2.CommentReportDialogListener;
import app.callbacks2.CommentStateClickListener;
import app.callbacks2.CommentStateCycleListener;
import app.callbacks2.CommentStateNextListener;
import app.callbacks2.CommentStateToggleListener;
import app.callbacks2.CommentUpdateResultTask;
import app.callbacks2.ConfirmDeleteDialogListener;
import app.callbacks2.DialogOpenClickListener;
import app.callbacks2.JsonResponseCallback;
import app.callbacks2.LikeCommentClickListener;
import app.callbacks2.ReportMessageDialogListener;
import app.callbacks2.ShowToastTask;
import app.callbacks2.SoundLoadListener2;
import app.handlers.CancelDialogListener2;
import app.handlers.CommentsClickListener;
import app.handlers.PaymentOrCommentDialogListener;
import app.handlers.TermsClickListener;
import app.util.StringSetReader;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.menu.Terms_Of_Use_Activity;

import static tat.example.ildar.seer.groups.Group_Messages_List_Activity.avatarUrl;
import static tat.example.ildar.seer.groups.Group_Messages_List_Activity.formRequest;
import static tat.example.ildar.seer.groups.Group_Messages_List_Activity.isBlocked;
import static tat.example.ildar.seer.groups.Group_Messages_List_Activity.showAvatar;
import static tat.example.ildar.seer.groups.Group_Messages_List_Activity.storeBlocked;

/**
 * The comments of one group message, below the message and its likes, page by page. A tapped
 * comment is selected for the bar below; a panel sets how many lines each comment shows.
 */
public class Group_Comments_List_Activity extends AppCompatActivity {

    /**
     * Sent as "count"; an answer shorter than this marks the last page.
     */
    public static final int PAGE_SIZE = 30;

    /** The comments, oldest first; commentList and comments are the same list. */
    public static final ArrayList<CommentItem> commentsList = new ArrayList<>();
    public static final ArrayList<CommentItem> commentList = commentsList;
    public static final ArrayList<CommentItem> comments = commentsList;

    /** The base URL; server and serverUrl hold the same. */
    public String baseUrl;
    public String server;
    public String serverUrl;
    public String groupId;
    public String messageId;
    /** The id that the like button likes: this screen's message. */
    public String commentId;
    /** The group's owner, who may ban and unban commenting users. */
    public String groupOwner = "";
    public String messageText = "";
    public GoogleSignInAccount account;
    public SharedPreferences preferences;
    public SharedPreferences prefs;
    public OkHttpClient client;
    public Toast toast;

    public SoundPool soundPool;
    public int clickSound;
    public boolean soundLoaded;

    /** Something changed that the messages list shows. */
    public boolean changed;
    public boolean profileOpened;

    // Paging: loadMode 0 loads the first page anew, 1 appends the next.
    public int loadMode;
    /**
     * Sent as "last_id" only for appended pages; a first page always sends 0.
     */
    public int lastLoadedId;
    public boolean isLoading;
    public boolean allLoaded;
    public int scrollPosition;

    public int likes;
    /**
     * The message ids the user liked, kept under "mesidlike"; showLikes matches them against
     * commentId.
     */
    public int[] likedIds = new int[0];
    public ImageView likeIcon;
    public TextView likeCount;

    // The comment being written, and the draft kept between dialogs.
    public EditText commentEditText;
    public String commentText = "";
    /** A draft is kept: a quote is added to it. */
    public boolean editMode;
    /** A text that CommentEditor quotes. */
    public String pendingText = "";

    // The selected comment; userId is its author, banState 1 when the author is banned.
    public String selectedCommentId = "";
    public String selectedItemId = "";
    public String selectedItemData = "";
    public String userId = "";
    public int banState;
    public String itemOwnerId = "";
    public String itemOwnerName = "";
    public String itemOwnerPhoto = "";
    public String itemOwnerStatus = "";
    /** The users banned from the group, as the comments and the ban dialog left them. */
    public final Set<String> bannedUsers = new HashSet<>();

    // The short link being made for the selected comment.
    public String sharedItemId = "";
    public String sharedItemData = "";
    public String linkDomain;
    public boolean creatingLink;
    public ProgressBar linkProgress;

    // How many lines of each comment show: state 0 all, 3 to 9 that many.
    public int state;
    public View[] stateViews;
    public TextView stateLabel;
    public ImageView stateIcon;
    public String[] stateData;
    public View statePanel;
    public View panelButton;
    public boolean panelOpen;

    /** One list view, also named commentsView. */
    public ListView commentsListView;
    public ListView commentsView;
    public CommentsAdapter commentsAdapter;
    public ProgressBar loadingView;
    public View writeButton;
    public View commentBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUrl = server = serverUrl = getString(R.string.server_url);
        setContentView(R.layout.gmsg_comments_list);
        groupId = getIntent().getStringExtra("groupid");
        messageId = commentId = getIntent().getStringExtra("messageid");
        preferences = prefs = getSharedPreferences("mysettings", MODE_PRIVATE);
        account = GoogleSignIn.getLastSignedInAccount(this);
        // This screen's own client; ClientTask copies it, so it must be set before any task object
        // is made.
        client = new OkHttpClient();
        // The base of the long links built by buildDynamicLink when no short link arrives.
        linkDomain = baseUrl + "groups/comments/open_comment.php";

        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener2(this, 0));
        // Loading is asynchronous; playClickSound stays silent until soundLoaded is set.
        clickSound = soundPool.load(this, R.raw.gmsg_click, 1);

        likeIcon = findViewById(R.id.gmsg_like_icon);
        likeCount = findViewById(R.id.gmsg_like_count);
        loadingView = findViewById(R.id.gmsg_comments_progress);
        linkProgress = findViewById(R.id.gmsg_link_progress);
        commentsListView = commentsView = findViewById(R.id.gmsg_comments);
        writeButton = findViewById(R.id.gmsg_write_comment);
        commentBar = findViewById(R.id.gmsg_comment_bar);
        statePanel = findViewById(R.id.gmsg_state_panel);
        panelButton = findViewById(R.id.gmsg_state_toggle);
        stateLabel = findViewById(R.id.gmsg_state_label);
        stateIcon = findViewById(R.id.gmsg_state_icon);
        // Nine level bars; bar i shows while i < state, so state 3 shows the first three.
        stateViews = new View[]{findViewById(R.id.gmsg_state_bar1), findViewById(R.id.gmsg_state_bar2),
                findViewById(R.id.gmsg_state_bar3), findViewById(R.id.gmsg_state_bar4), findViewById(R.id.gmsg_state_bar5),
                findViewById(R.id.gmsg_state_bar6), findViewById(R.id.gmsg_state_bar7), findViewById(R.id.gmsg_state_bar8),
                findViewById(R.id.gmsg_state_bar9)};
        // One label per state, indexed by state: 0 reads "all" and 1 to 9 format the count, e.g.
        // stateData[5] uses 5.
        stateData = new String[10];
        stateData[0] = getString(R.string.gmsg_lines_all);
        for (int i = 1; i < stateData.length; i++) {
            stateData[i] = getString(R.string.gmsg_lines_count, i);
        }

        // The static list may hold an older screen's rows: emptied before the scroll listener sees them.
        commentsList.clear();
        commentsAdapter = new CommentsAdapter();
        commentsListView.setAdapter(commentsAdapter);
        // The next page loads when the last rows come into view.
        commentsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The next page starts when the last visible row is within two of the end, e.g.
                // first 25 + visible 3 = 28 >= 30 - 2. total > 0 keeps an empty list from starting
                // one, and isLoading, set at once by start, stops repeated onScroll calls from
                // starting another.
                if (!isLoading && !allLoaded && total > 0 && first + visible >= total - 2) {
                    // Set before the task is built, because the task copies loadMode and
                    // lastLoadedId when it is constructed.
                    loadMode = 1;
                    LoadCommentsTask.start(new LoadCommentsTask());
                }
            }
        });

        likeIcon.setOnClickListener(new LikeCommentClickListener(this));
        findViewById(R.id.gmsg_comments_message_more).setOnClickListener(v -> openMessageActions());
        writeButton.setOnClickListener(new TermsClickListener(this, 1));
        findViewById(R.id.gmsg_bar_share).setOnClickListener(new ListNavigationClickListener(this, 1));
        findViewById(R.id.gmsg_bar_author).setOnClickListener(new FeedNavigationClickListener(this, 1));
        findViewById(R.id.gmsg_bar_report).setOnClickListener(v -> openReportActions());
        findViewById(R.id.gmsg_bar_more).setOnClickListener(v -> openCommentActions());
        panelButton.setOnClickListener(new CommentsClickListener(this, 1));
        findViewById(R.id.gmsg_state_button1).setOnClickListener(new CommentStateClickListener(this));
        findViewById(R.id.gmsg_state_button2).setOnClickListener(new DialogOpenClickListener(this, 0));
        findViewById(R.id.gmsg_state_button3).setOnClickListener(new CommentStateToggleListener(this));
        findViewById(R.id.gmsg_state_button4).setOnClickListener(new CommentStateNextListener(this));
        findViewById(R.id.gmsg_state_button5).setOnClickListener(new CommentStateCycleListener(this));

        // reload runs before showLikes so the liked look reads the stored ids; updateState needs
        // the adapter created above.
        reload();
        showLikes();
        updateState(stateViews, 0, 0, stateLabel, stateIcon, stateData);

        // The message and its comments load side by side.
        client.newCall(formRequest(baseUrl + "groups/comments/load_message.php", "user_id", currentUserId(), "group_id", groupId,
                "message_id", messageId)).enqueue(new MessageLoadTask());
        // Mode 0 makes the task send last_id 0.
        loadMode = 0;
        LoadCommentsTask.start(new LoadCommentsTask());
    }

    @Override
    protected void onResume() {
        super.onResume();
        account = GoogleSignIn.getLastSignedInAccount(this);
        // Back from the profile screen: names and avatars may have changed.
        if (profileOpened) {
            profileOpened = false;
            // Already on the UI thread, so the reset runs at once.
            runOnUiThread(new CommentListResetTask(this));
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is up to CommentUpdateResultTask, which is
        // given changed.
        runOnUiThread(new CommentUpdateResultTask(this, changed));
    }

    @Override
    protected void onDestroy() {
        // Frees the sound pool's native resources before the activity is torn down.
        soundPool.release();
        super.onDestroy();
    }

    public String currentUserId() {
        return AccountHelper.getUserId(getContentResolver());
    }

    public void hideKeyboard() {
        Group_Messages_List_Activity.hideKeyboard(this);
    }

    public void dismissKeyboard() {
        hideKeyboard();
    }

    public void playClickSound() {
        if (soundLoaded) {
            soundPool.play(clickSound, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public void showMessage(String message) {
        // Posted, so worker threads may call it.
        runOnUiThread(new ShowToastTask(this, message));
    }

    public void showLoading() {
        // Touches the view directly, so it is called only from the UI thread (onCreate and
        // onScroll).
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Posted, so LoadCommentsTask calls it from its worker thread.
        runOnUiThread(() -> loadingView.setVisibility(View.INVISIBLE));
    }

    /** A comment's date label at time (ms): today's and yesterday's by name. */
    public String formatDate(long time) {
        SimpleDateFormat day = new SimpleDateFormat("dd", Locale.getDefault());
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
        // Only times under 48 hours old are named; the day-of-month check below cannot confuse
        // months within that window.
        if (System.currentTimeMillis() - time < 172800000L) {
            // E.g. now the 10th at 09:00 and time the 9th at 20:00: days is 1, not today; the day
            // 24 hours ago is also "09", so the label is yesterday 20:00. At the 1st against the
            // 31st, days is negative, and the yesterday test still matches.
            int days = Integer.parseInt(day.format(System.currentTimeMillis())) - Integer.parseInt(day.format(time));
            if (days == 0) {
                return getString(R.string.gmsg_today) + " " + clock;
            } else if (day.format(time).equals(day.format(System.currentTimeMillis() - 86400000L))) {
                return getString(R.string.gmsg_yesterday) + " " + clock;
            }
        }
        // Older times, or a 47-hour-old time two calendar days back, get e.g. "08 March at 10:00"
        // in the default locale.
        return new SimpleDateFormat("dd MMMM", Locale.getDefault()).format(time) + " " + getString(R.string.gmsg_at) + " " + clock;
    }

    /** Reads the liked ids ("mesidlike") again. */
    public void reload() {
        // Each stored entry is parsed as an int; a non-numeric entry throws NumberFormatException.
        likedIds = StringSetReader.read(prefs, "mesidlike").stream().mapToInt(Integer::parseInt).toArray();
    }

    /** The like count and the liked or unliked look, as LikeCommentClickListener shows them. */
    public void showLikes() {
        // Compared as text, so commentId must be the id's plain decimal form; a null commentId
        // never matches.
        boolean liked = Arrays.stream(likedIds).anyMatch(id -> String.valueOf(id).equals(commentId));
        likeIcon.setImageResource(liked ? R.drawable.gmsg_like_on : R.drawable.gmsg_like_off);
        likeCount.setTextColor(getResources().getColor(liked ? R.color.gmsg_like_on : R.color.gmsg_like_off));
        // A count of zero shows no number rather than "0".
        likeCount.setText(likes == 0 ? "" : String.valueOf(likes));
    }

    /** Gives (like 1) or takes back (like 0) the user's like of the message id. */
    public void sendLike(int like, String id) {
        // Fire-and-forget: the screen does not wait for the answer, which JsonResponseCallback
        // receives.
        client.newCall(formRequest(baseUrl + "groups/messages/like_message.php", "user_id", currentUserId(),
                "group_id", groupId, "message_id", id, "like", String.valueOf(like))).enqueue(new JsonResponseCallback());
    }

    /** The write button's last step: the comment dialog, with the draft in its field. */
    public void openCommentInput() {
        View view = LayoutInflater.from(this).inflate(R.layout.gmsg_dialog_input, null);
        commentEditText = view.findViewById(R.id.gmsg_input);
        // The draft comes back with the cursor at its end.
        commentEditText.setText(commentText);
        commentEditText.setSelection(commentText.length());
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.gmsg_write_comment)
                .setView(view)
                .setPositiveButton(R.string.gmsg_send, new PaymentOrCommentDialogListener(this, 1))
                .setNegativeButton(R.string.cancel, new CancelDialogListener2(this, 1))
                .create();
        // A closed dialog keeps what was typed as the draft.
        dialog.setOnCancelListener(d -> {
            commentText = commentEditText.getText().toString();
            editMode = !commentText.isEmpty();
        });
        dialog.show();
    }

    /** The write button's terms step: accepting saves "termsofuse" 1 and opens the comment dialog. */
    public void showTermsOfUse() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.accept_terms_islam)
                .setPositiveButton(R.string.gmsg_accept, (dialog, which) -> {
                    // Saved before the comment dialog opens.
                    preferences.edit().putInt("termsofuse", 1).apply();
                    openCommentInput();
                })
                .setNeutralButton(R.string.gmsg_read_terms, (dialog, which) ->
                        startActivity(new Intent(this, Terms_Of_Use_Activity.class)))
                .create().show();
    }

    /** Quotes text in the draft (CommentEditor) and opens the comment dialog. */
    public void saveComment(String text) {
        pendingText = text;
        // run is called directly so the draft holds the quote before the write button is clicked
        // below.
        new CommentEditor().run();
        // Goes through the write button's listener, as a tap would, instead of opening the dialog
        // directly.
        writeButton.performClick();
    }

    public void editComment(String text) {
        saveComment(text);
    }

    public void hideAuthor(String author) {
        setBlocked(author, true);
    }

    public void showAuthor(String author) {
        setBlocked(author, false);
    }

    public void setBlocked(String author, boolean blocked) {
        // Persisted, then the rows are redrawn so the author's comments switch between their text
        // and the blocked placeholder.
        storeBlocked(preferences, author, blocked);
        commentsAdapter.notifyDataSetChanged();
    }

    public void selectComment(CommentItem item) {
        playClickSound();
        selectedCommentId = item.idText;
        selectedItemId = item.idText;
        selectedItemData = item.text;
        userId = item.username;
        // Read from bannedUsers at the moment of the tap; the ban dialog may change it later.
        banState = bannedUsers.contains(item.username) ? 1 : 0;
        itemOwnerId = item.username;
        itemOwnerName = item.name;
        // An author without an avatar (avatarType 0) gets an empty photo, so the author card keeps
        // its default icon.
        itemOwnerPhoto = item.avatarType > 0 ? avatarUrl(baseUrl, item.username) : "";
        // The owner's status wins over a ban.
        itemOwnerStatus = getString(item.username.equals(groupOwner) ? R.string.gmsg_status_owner
                : banState == 1 ? R.string.gmsg_status_banned : R.string.gmsg_status_member);
        commentBar.setVisibility(View.VISIBLE);
        // Redraws so the highlight moves to this row (bind compares idText).
        commentsAdapter.notifyDataSetChanged();
    }

    public void openMessageActions() {
        hideKeyboard();
        String[] options = {getString(R.string.gmsg_report_message), getString(R.string.gmsg_quote_message)};
        // messageText stays "" until MessageLoadTask has answered.
        new AlertDialog.Builder(this).setItems(options, new ReportMessageDialogListener(this, messageText)).create().show();
    }

    /** The bar's report: report the comment, or hide (or show again) its author's comments. */
    public void openReportActions() {
        // Read fresh, so the label matches the stored state; the listener gets !blocked, the state
        // to set.
        boolean blocked = isBlocked(preferences, userId);
        String[] options = {getString(R.string.gmsg_report_comment),
                getString(blocked ? R.string.gmsg_unblock_author : R.string.gmsg_block_author)};
        new AlertDialog.Builder(this).setItems(options, new CommentReportDialogListener(this, !blocked, userId))
                .create().show();
    }

    /**
     * The bar's "more": the user's own comment can be deleted; the group's owner can reply to a
     * comment and ban or unban its author; anyone else can reply.
     */
    public void openCommentActions() {
        hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The own-comment check comes first, so the owner's own comment offers deletion and not a
        // ban.
        if (userId.equals(currentUserId())) {
            builder.setTitle(R.string.gmsg_delete_comment_question)
                    .setItems(new String[]{getString(R.string.delete), getString(R.string.cancel)},
                            new ConfirmDeleteDialogListener(this, 0));
        } else if (currentUserId().equals(groupOwner)) {
            String[] options = {getString(R.string.gmsg_reply),
                    getString(banState == 1 ? R.string.gmsg_unban_author : R.string.gmsg_ban_author)};
            builder.setItems(options, new BanUserDialogListener(banState, selectedItemData, this));
        } else {
            builder.setItems(new String[]{getString(R.string.gmsg_reply), getString(R.string.cancel)},
                    new CommentActionDialogListener(this, selectedItemData));
        }
        AlertDialog dialog = builder.create();
        // The ban dialog leaves banState as the author's new state.
        dialog.setOnDismissListener(d -> {
            if (banState == 1) {
                bannedUsers.add(userId);
            } else {
                bannedUsers.remove(userId);
            }
        });
        dialog.show();
    }

    /** The bar's author button (FeedNavigationClickListener). action 4 shows the author's card. */
    public void handleItemAction(String itemId, int action, String ownerId, String ownerName, String ownerPhoto,
                                 String ownerStatus) {
        switch (action) {
            case 4: {
                View view = LayoutInflater.from(this).inflate(R.layout.gmsg_dialog_author, null);
                ImageView avatar = view.findViewById(R.id.gmsg_author_avatar);
                ((TextView) view.findViewById(R.id.gmsg_author_name)).setText(ownerName);
                ((TextView) view.findViewById(R.id.gmsg_author_status)).setText(ownerStatus);
                // The default icon shows until Picasso has loaded and cropped the photo.
                avatar.setImageResource(android.R.drawable.ic_menu_myplaces);
                if (!ownerPhoto.isEmpty()) {
                    Picasso.get().load(ownerPhoto).transform(new CropCircleTransformation()).into(avatar);
                }
                new AlertDialog.Builder(this).setView(view).setPositiveButton(R.string.ok, null).create().show();
                break;
            }
        }
    }

    public void onPanelClick() {
        playClickSound();
        panelOpen = !panelOpen;
    }

    /** Moves the lines setting to newState: the level bars, the label, the arrow up for more lines. */
    public void updateState(View[] views, int newState, int oldState, TextView label, ImageView icon, String[] data) {
        // E.g. from 3 to 5: bars 0 to 4 show, the label is stateData[5] and the icon is not
        // rotated; going from 5 to 3 turns it 180 degrees.
        state = newState;
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(i < newState ? View.VISIBLE : View.INVISIBLE);
        }
        label.setText(data[newState]);
        icon.setRotation(newState >= oldState ? 0f : 180f);
        // The adapter must exist already; each row then takes the new line limit in bind.
        commentsAdapter.notifyDataSetChanged();
    }

    /** The long link of an item: linkDomain with the item's id. */
    public static Uri buildDynamicLink(String itemId, String domain) {
        // E.g. id 42 gives "...open_comment.php?id=42", with the id encoded as a query value.
        return Uri.parse(domain).buildUpon().appendQueryParameter("id", itemId).build();
    }

    public void onShortLink(String shortLink) {
        linkProgress.setVisibility(View.GONE);
        creatingLink = false;
        // An empty short link falls back to the long link of the shared item.
        String link = shortLink.equals("") ? String.valueOf(buildDynamicLink(sharedItemId, linkDomain)) : shortLink;
        // The shared text is the item's text, a newline, then the link, offered through a chooser
        // with an empty title.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, sharedItemData + "\n" + link)
                .setType("text/plain"), ""));
    }

    /** One comment row; username is the author's id, avatarType 0 without an avatar. */
    public static class CommentItem {
        public final String dateLabel;
        public final String name;
        public final String username;
        public final String idText;
        public final long commentId;
        public final int avatarType;
        public final String text;

        public CommentItem(String dateLabel, String name, String username, String idText, long commentId,
                           String commentIdText, int avatarType, String text) {
            this.dateLabel = dateLabel;
            this.name = name;
            this.username = username;
            this.idText = idText;
            this.commentId = commentId;
            this.avatarType = avatarType;
            this.text = text;
        }
    }

    public final class CommentsAdapter extends RowAdapter<CommentItem> {
        CommentsAdapter() {
            // The adapter shows the shared static list, so rows added to it appear only after a
            // notify.
            super(commentsList, R.layout.gmsg_item_comment);
        }

        @Override
        void bind(View view, CommentItem item) {
            TextView text = view.findViewById(R.id.gmsg_comment_text);
            ((TextView) view.findViewById(R.id.gmsg_comment_name)).setText(item.name);
            ((TextView) view.findViewById(R.id.gmsg_comment_date)).setText(item.dateLabel);
            // The blocked check is read again on every bind, so a hidden author's rows change as
            // soon as the list redraws.
            text.setText(isBlocked(preferences, item.username) ? getString(R.string.gmsg_blocked_text) : item.text);
            // State 0 removes the limit; 3 to 9 cut each comment to that many lines.
            text.setMaxLines(state == 0 ? Integer.MAX_VALUE : state);
            showAvatar(view.findViewById(R.id.gmsg_comment_avatar), baseUrl, item.username, item.avatarType);
            // Row views are reused, so the highlight and the click target are set again on every
            // bind.
            view.setSelected(item.idText.equals(selectedCommentId));
            view.setOnClickListener(v -> selectComment(item));
        }
    }

    /** What the callbacks read of a request: the screen and its client. */
    public class ClientTask {
        public final Group_Comments_List_Activity activity = Group_Comments_List_Activity.this;
        /**
         * Copied when the task is built, so it must come after onCreate has set client.
         */
        public final OkHttpClient client = activity.client;
    }

    public final class CommentSender extends ClientTask {
    }

    public final class CommentReporter extends ClientTask {
    }

    public final class ReportCommentTask extends ClientTask {
    }

    public final class DeleteCommentTask extends ClientTask {
    }

    public final class ShortLinkRequest extends Group_Messages_List_Activity.ShortLinkRequest {
        public ShortLinkRequest() {
            // Hands this screen to the shared short-link request of the messages list.
            super(Group_Comments_List_Activity.this);
        }
    }

    /** Quotes pendingText in the draft: added to a kept draft, else starting one. */
    public final class CommentEditor implements Runnable {
        public final Group_Comments_List_Activity activity = Group_Comments_List_Activity.this;

        /** Posted to the UI thread ahead of the CommentLoader started next, which sees the draft. */
        public static void start(CommentEditor task) {
            task.activity.runOnUiThread(task);
        }

        @Override
        public void run() {
            // E.g. with no kept draft, quoting "hi" gives the draft the quote of "hi"; quoting
            // "yo" next appends the quote of "yo" to it.
            commentText = (editMode ? commentText : "") + getString(R.string.gmsg_quote, pendingText);
            editMode = true;
        }
    }

    public final class CommentLoader implements Runnable {
        public final Group_Comments_List_Activity activity = Group_Comments_List_Activity.this;

        public static void start(CommentLoader task) {
            task.activity.runOnUiThread(task);
        }

        @Override
        public void run() {
            writeButton.performClick();
        }
    }

    /** The message: [{"text", "likes", "owner"}]. */
    public final class MessageLoadTask implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            showMessage(getString(R.string.gmsg_load_failed));
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (response) {
                // An empty array throws JSONException and shows the load error; missing keys give
                // "" or 0 through the opt methods.
                JSONObject message = new JSONArray(response.body().string()).getJSONObject(0);
                // The fields are set on the UI thread, next to the views that show them.
                runOnUiThread(() -> {
                    messageText = message.optString("text");
                    likes = message.optInt("likes");
                    groupOwner = message.optString("owner");
                    ((TextView) findViewById(R.id.gmsg_comments_message_text)).setText(messageText);
                    showLikes();
                });
            } catch (IOException | JSONException e) {
                onFailure(call, new IOException(e));
            }
        }
    }

    /**
     * Loads a page of comments on a worker thread: [{"id", "now", "time", "name", "user_id",
     * "avatar", "banned", "text"}] after lastLoadedId when loadMode is 1. Each becomes a
     * CommentItemLoader; an empty first page empties the list (LikeRunnable 1).
     */
    public final class LoadCommentsTask implements Runnable {
        public final Group_Comments_List_Activity activity = Group_Comments_List_Activity.this;
        /**
         * Copied at construction, so a later change to loadMode or lastLoadedId does not affect a
         * task already running.
         */
        public final int mode = loadMode;
        public final int afterId = loadMode == 0 ? 0 : lastLoadedId;

        public static void start(LoadCommentsTask task) {
            // Set synchronously on the UI thread, before the worker starts, so the scroll listener
            // cannot start a second load.
            task.activity.isLoading = true;
            task.activity.showLoading();
            new Thread(task).start();
        }

        @Override
        public void run() {
            // Blocks this worker thread; try-with-resources closes the response on every path.
            try (Response response = client.newCall(formRequest(baseUrl + "groups/comments/load_comments.php", "user_id",
                    currentUserId(), "group_id", groupId, "message_id", messageId, "last_id", String.valueOf(afterId),
                    "count", String.valueOf(PAGE_SIZE))).execute()) {
                JSONArray array = new JSONArray(response.body().string());
                int count = array.length();
                runOnUiThread(() -> {
                    allLoaded = count < PAGE_SIZE;
                    if (count == 0) {
                        // For a page with rows this task never clears isLoading.
                        isLoading = false;
                    }
                });
                // An empty appended page leaves the existing rows in place.
                if (count == 0 && mode == 0) {
                    runOnUiThread(new LikeRunnable(1, activity));
                }
                for (int i = 0; i < count; i++) {
                    JSONObject comment = array.getJSONObject(i);
                    String author = comment.getString("user_id");
                    boolean banned = comment.getInt("banned") == 1;
                    // The set is changed only on the UI thread, in step with the rows; for an
                    // author seen twice, the later comment's flag wins.
                    runOnUiThread(() -> {
                        if (banned) {
                            bannedUsers.add(author);
                        } else {
                            bannedUsers.remove(author);
                        }
                    });
                    // i and count tell the loader which row is the page's last.
                    runOnUiThread(new CommentItemLoader(comment.getInt("avatar"), i, count, comment.getLong("now"),
                            comment.getLong("time"), comment.getLong("id"), comment.getString("name"), author,
                            comment.getString("id"), comment.getString("text"), activity));
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                showMessage(getString(R.string.gmsg_load_failed));
                // Only isLoading is cleared, so a later scroll can retry; allLoaded is left as it
                // was.
                runOnUiThread(() -> isLoading = false);
            }
            // Reached after success and after failure, and posted after all rows, so the spinner
            // hides last.
            hideLoading();
        }
    }
}
