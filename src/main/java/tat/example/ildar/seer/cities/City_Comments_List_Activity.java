/*
 * Shows one city message, lets the user like or unlike it and write a comment, and loads its
 * comments page by page. onCreate reads the message's extras, wires the buttons, starts loading
 * the click sound and runs CommentsRunnable for the first load. After that, scrolling to the last
 * row starts a CommentCacheUpdater thread, which fetches the next PAGE_SIZE comments from
 * loadOffset and appends them on the UI thread. The flags loading and allLoaded keep at most one
 * fetch running and stop fetching after a short page. The like state is kept in the preferences
 * set "mesidlike".
 */
package tat.example.ildar.seer.cities;

import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.account.AccountHelper;
import app.callbacks.CommentsProfileDialogListener;
import app.callbacks.CommentsRunnable;
import app.callbacks.CommentsSoundLoadListener;
import app.callbacks.DialogCancelHandler;
import app.callbacks.DialogClickHandler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tat.example.ildar.seer.R;

import static tat.example.ildar.seer.cities.Cities_List_Activity.extra;
import static tat.example.ildar.seer.groups.Group_Messages_List_Activity.formRequest;

/** One city message with its like button and its comments, loaded page by page. */
public class City_Comments_List_Activity extends AppCompatActivity {
    /**
     * Static, so it outlives this screen and is shared by every instance. CommentsAdapter wraps
     * this same list, so new rows appear after notifyDataSetChanged.
     */
    public static ArrayList<CommentEntry> commentList = new ArrayList<>();
    /**
     * Comments asked for per request. A page shorter than this marks the end.
     */
    public static final int PAGE_SIZE = 20;

    public String server;
    public String messageId;
    public String vipStatus;
    public android.content.SharedPreferences preferences;

    public ListView commentsView;
    public CommentsAdapter commentsAdapter;
    public ProgressBar loadingView;
    public Button likeButton;
    public TextView likesView;
    public EditText commentInput;

    public int likes;
    /**
     * Number of comments appended so far. It is sent as the offset of the next request and grows
     * by each page's size.
     */
    public int loadOffset;
    /**
     * True from CommentCacheUpdater.start until its page is appended, so repeated onScroll calls
     * start no second fetch.
     */
    public boolean loading;
    /**
     * Set when a page comes back with fewer than PAGE_SIZE comments. An empty page after a failed
     * request sets it too.
     */
    public boolean allLoaded;
    /** The dialog's text, kept until a comment is sent. */
    public String commentText = "";
    /**
     * When true, onRestart reopens the comment dialog once and clears it.
     */
    public boolean openedProfile;

    public SoundPool soundPool;
    public int clickSoundId;
    /**
     * Gates playback in beforeClick, so nothing plays before the sample is ready.
     */
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        server = getString(R.string.server_url);
        messageId = extra(this, "message_id", "0");
        vipStatus = extra(this, "vip_status", "0");
        // The count arrives as a string extra and must parse as an int.
        // City_Messages_List_Activity passes String.valueOf of the entry's likes.
        likes = Integer.parseInt(extra(this, "likes", "0"));
        preferences = getSharedPreferences("mysettings", MODE_PRIVATE);

        setContentView(R.layout.city_comments_list);
        ((TextView) findViewById(R.id.city_comment_msg_user)).setText(extra(this, "user_name", "") + ", " + extra(this, "date", ""));
        ((TextView) findViewById(R.id.city_comment_msg_text)).setText(extra(this, "text", ""));
        commentsView = findViewById(R.id.city_comments_view);
        loadingView = findViewById(R.id.city_comments_loading);
        likeButton = findViewById(R.id.city_like_button);
        likesView = findViewById(R.id.city_likes_view);
        commentsAdapter = new CommentsAdapter();

        likeButton.setOnClickListener(v -> toggleLike());
        findViewById(R.id.city_comment_button).setOnClickListener(v -> {
            beforeClick();
            showCommentDialog();
        });
        commentsView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires when the last row is visible, e.g. first 15 + visible 5 >= total 20.
                // Because total must be above 0, an empty list never starts a fetch from here.
                if (total > 0 && first + visible >= total && !loading && !allLoaded) {
                    CommentCacheUpdater.start(new CommentCacheUpdater());
                }
            }
        });

        // The click sample loads asynchronously. beforeClick plays it only after soundLoaded is
        // set.
        soundPool = new SoundPool.Builder().build();
        soundPool.setOnLoadCompleteListener(new CommentsSoundLoadListener(this));
        clickSoundId = soundPool.load(this, R.raw.city_click, 1);

        refreshLikes();
        // Runs on this thread directly, before any scroll event can arrive.
        new CommentsRunnable(0, this).run();
    }

    /** Tap feedback given before a button acts. */
    public void beforeClick() {
        if (soundLoaded) {
            // Fixed low volume 0.12 on both channels, priority 1, no loop, normal rate.
            soundPool.play(clickSoundId, 0.12F, 0.12F, 1, 0, 1.0F);
        }
    }

    /** True when this message is among the liked ones ("mesidlike"). */
    public boolean isLiked() {
        // An absent set counts as empty, so a message is unliked by default.
        return preferences.getStringSet("mesidlike", new java.util.HashSet<>()).contains(messageId);
    }

    public void refreshLikes() {
        // The button shows the action opposite to the current state. The count comes from likes.
        likeButton.setText(isLiked() ? R.string.city_unlike : R.string.city_like);
        likesView.setText(getString(R.string.city_likes, likes));
    }

    /** Likes the message, or takes the like back; LikeCallback records the answer. */
    public void toggleLike() {
        beforeClick();
        // Read before the call, so the chosen endpoint matches the current state. The same flag
        // goes to LikeCallback, so the answer is read against it.
        boolean liked = isLiked();
        String path = liked ? "cities/messages/unlike_message.php" : "cities/messages/like_message.php";
        Request request = formRequest(server + path, "user_id", AccountHelper.getUserId(getContentResolver()),
                "message_id", messageId);
        // enqueue runs the request off the UI thread.
        new OkHttpClient().newCall(request).enqueue(new LikeCallback(this, liked));
    }

    public void showCommentDialog() {
        // A new EditText is built each time the dialog opens and is prefilled from commentText.
        // commentInput always points at the newest one, which the dialog's handlers receive
        // through this activity.
        commentInput = new EditText(this);
        commentInput.setHint(R.string.city_comment);
        commentInput.setText(commentText);
        new AlertDialog.Builder(this).setView(commentInput)
                .setPositiveButton(R.string.city_send, new DialogClickHandler(this, 0))
                .setNegativeButton(R.string.cancel, new DialogCancelHandler(this, 0)).show();
    }

    /** Offered when the server refused a comment for want of a profile. */
    public void showProfileDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.attention).setMessage(R.string.create_profile_first)
                .setPositiveButton(R.string.yes, new CommentsProfileDialogListener(this))
                .setNegativeButton(R.string.cancel, new DialogCancelHandler(this, 0)).show();
    }

    public void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the profile screen: the refused comment is offered again.
        if (openedProfile) {
            openedProfile = false;
            showCommentDialog();
        }
    }

    public static final class CommentEntry {
        public final String userName;
        public final String text;
        public final String date;

        public CommentEntry(String userName, String text, String date) {
            this.userName = userName;
            this.text = text;
            this.date = date;
        }
    }

    public final class CommentsAdapter extends ArrayAdapter<CommentEntry> {
        CommentsAdapter() {
            // The adapter holds the static commentList itself, so appending to that list and
            // notifying is how rows are added.
            super(City_Comments_List_Activity.this, android.R.layout.simple_list_item_2, commentList);
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates only otherwise.
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            CommentEntry entry = getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(entry.userName + ", " + entry.date);
            ((TextView) row.findViewById(android.R.id.text2)).setText(entry.text);
            return row;
        }
    }

    /** Loads the next page of comments from loadOffset into commentList on its own thread. */
    public final class CommentCacheUpdater implements Runnable {
        /**
         * Lets the static start method reach the activity that created the updater.
         */
        public final City_Comments_List_Activity activity = City_Comments_List_Activity.this;

        public static void start(CommentCacheUpdater updater) {
            // loading is raised and the spinner shown on the calling thread before the worker
            // starts. This closes the gap in which another scroll event could start a second
            // fetch.
            updater.activity.loading = true;
            updater.activity.loadingView.setVisibility(View.VISIBLE);
            new Thread(updater).start();
        }

        @Override
        public void run() {
            // Filled only on the worker thread and handed over whole. commentList itself is
            // changed only on the UI thread.
            ArrayList<CommentEntry> page = new ArrayList<>();
            Request request = formRequest(server + "cities/comments/get_comments.php", "message_id", messageId,
                    "offset", String.valueOf(loadOffset), "count", String.valueOf(PAGE_SIZE));
            try {
                // execute blocks this worker thread, not the UI. Any failure, such as bad JSON or
                // a missing field, drops to the catch and keeps the entries parsed so far.
                JSONArray array = new JSONArray(new OkHttpClient().newCall(request).execute().body().string());
                // Day, month name and time in the device locale, e.g. "05 March 14:30".
                SimpleDateFormat format = new SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject comment = array.getJSONObject(i);
                    // Server seconds shifted by the difference between the device and server clocks.
                    long millis = comment.getLong("time") * 1000 + System.currentTimeMillis() - comment.getLong("server_time") * 1000;
                    // For time 1000 and server_time 1600, the comment is 600 s old on the server,
                    // so it is dated 600000 ms before the device's current time.
                    page.add(new CommentEntry(comment.getString("user_name"), comment.getString("text"), format.format(millis)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Appending, offset, end flag and notify all run on the UI thread. loading is cleared
            // last, so the next scroll already sees the new total.
            runOnUiThread(() -> {
                commentList.addAll(page);
                // Grows by exactly the rows added, e.g. 0, then 20, then 40 after two full pages.
                loadOffset += page.size();
                // A full page of 20 keeps paging on. 7 rows, or 0 after an error, stop it.
                allLoaded = page.size() < PAGE_SIZE;
                commentsAdapter.notifyDataSetChanged();
                loading = false;
                loadingView.setVisibility(View.GONE);
            });
        }
    }

    /** A comment being sent (DialogClickHandler); CommentSendCallback reads the answer. */
    public final class CommentSendTask {
        public final City_Comments_List_Activity activity = City_Comments_List_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
    }
}
