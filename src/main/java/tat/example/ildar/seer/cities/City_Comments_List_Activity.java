package tat.example.ildar.seer.cities;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountHelper;
import app.callbacks.CommentsProfileDialogListener;
import app.callbacks.CommentsRunnable;
import app.callbacks.CommentsSoundLoadListener;
import app.callbacks.DialogCancelHandler;
import app.callbacks.DialogClickHandler;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * One city message with its comments: the message on top with its like button, the comments below
 * (loaded page by page), and the comment dialog. The server refuses a comment from a device without
 * a profile; the user is then offered the profile screen.
 */
public class City_Comments_List_Activity extends AppCompatActivity {
    /** Comments shown by the list, filled by CommentCacheUpdater. */
    public static ArrayList<CommentEntry> commentList = new ArrayList<>();
    /** Comments asked for in one load. */
    public static final int PAGE_SIZE = 20;

    public String server;
    public String messageId;
    public String vipStatus;
    public SharedPreferences preferences;

    public ListView commentsView;
    public CommentsAdapter commentsAdapter;
    public ProgressBar loadingView;
    public Button likeButton;
    public TextView likesView;
    public EditText commentInput;

    public int likes;
    public int loadOffset;
    public boolean loading;
    public boolean allLoaded;
    public String commentText = "";
    public boolean openedProfile;

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        server = getString(R.string.server_url);
        messageId = extra("message_id", "0");
        vipStatus = extra("vip_status", "0");
        likes = Integer.parseInt(extra("likes", "0"));
        preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        setContentView(R.layout.city_comments_list);
        ((TextView) findViewById(R.id.city_comment_msg_user)).setText(extra("user_name", ""));
        ((TextView) findViewById(R.id.city_comment_msg_date)).setText(extra("date", ""));
        ((TextView) findViewById(R.id.city_comment_msg_text)).setText(extra("text", ""));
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading && !allLoaded) {
                    CommentCacheUpdater.start(new CommentCacheUpdater());
                }
            }
        });

        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        soundPool.setOnLoadCompleteListener(new CommentsSoundLoadListener(this));
        clickSoundId = soundPool.load(this, R.raw.city_click, 1);

        refreshLikes();
        new CommentsRunnable(0, this).run();
    }

    private String extra(String name, String fallback) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : fallback;
    }

    public String deviceUserId() {
        return AccountHelper.getUserId(getContentResolver());
    }

    /** Tap feedback given before a button or dialog button acts. */
    public void beforeClick() {
        if (soundLoaded) {
            soundPool.play(clickSoundId, 0.12F, 0.12F, 1, 0, 1.0F);
        }
    }

    /** True when this message's id is among the liked ones ("mesidlike"). */
    public boolean isLiked() {
        return preferences.contains("mesidlike") && androidx.appcompat.app.A_2.b(preferences, "mesidlike").contains(messageId);
    }

    /** Shows the like state and count. */
    public void refreshLikes() {
        likeButton.setText(isLiked() ? R.string.city_unlike : R.string.city_like);
        likesView.setText(getString(R.string.city_likes, likes));
    }

    /** Likes the message, or takes the like back; LikeCallback records the answer. */
    public void toggleLike() {
        beforeClick();
        boolean liked = isLiked();
        LikeTask task = new LikeTask();
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", deviceUserId())
                .addFormDataPart("message_id", messageId)
                .build();
        String path = liked ? "cities/messages/unlike_message.php" : "cities/messages/like_message.php";
        Request request = new Request.Builder().url(server + path).post(body).build();
        task.client.newCall(request).enqueue(new LikeCallback(task, liked));
    }

    /** The comment dialog; its text stays in commentText until a comment is sent. */
    public void showCommentDialog() {
        View view = getLayoutInflater().inflate(R.layout.city_dialog_comment, null);
        commentInput = view.findViewById(R.id.city_comment_input);
        commentInput.setText(commentText);
        new AlertDialog.Builder(this)
                .setTitle(R.string.city_comment)
                .setView(view)
                .setPositiveButton(R.string.city_send, new DialogClickHandler(this, 0))
                .setNegativeButton(R.string.cancel, new DialogCancelHandler(this, 0))
                .create()
                .show();
    }

    /** Offered when the server refused a comment for want of a profile. */
    public void showProfileDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.create_profile_first)
                .setPositiveButton(R.string.yes, new CommentsProfileDialogListener(this))
                .setNegativeButton(R.string.cancel, new DialogCancelHandler(this, 0))
                .create()
                .show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the profile screen: the comment that was refused is offered again.
        if (openedProfile) {
            openedProfile = false;
            showCommentDialog();
        }
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /** One comment of the list. */
    public static final class CommentEntry {
        public final String commentId;
        public final String userName;
        public final String text;
        public final String date;

        public CommentEntry(String commentId, String userName, String text, String date) {
            this.commentId = commentId;
            this.userName = userName;
            this.text = text;
            this.date = date;
        }
    }

    /** The list's adapter over commentList. */
    public final class CommentsAdapter extends ArrayAdapter<CommentEntry> {
        CommentsAdapter() {
            super(City_Comments_List_Activity.this, R.layout.city_comment_item, commentList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.city_comment_item, parent, false);
            CommentEntry entry = getItem(position);
            ((TextView) row.findViewById(R.id.city_comment_user)).setText(entry.userName);
            ((TextView) row.findViewById(R.id.city_comment_date)).setText(entry.date);
            ((TextView) row.findViewById(R.id.city_comment_text)).setText(entry.text);
            return row;
        }
    }

    /**
     * Loads the next page of comments from loadOffset into commentList on its own thread. A page
     * whose offset no longer matches (the list was reset meanwhile) is dropped.
     */
    public final class CommentCacheUpdater implements Runnable {
        public final City_Comments_List_Activity outer = City_Comments_List_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
        public final int offset = loadOffset;

        public static void start(CommentCacheUpdater updater) {
            updater.outer.loading = true;
            updater.outer.loadingView.setVisibility(View.VISIBLE);
            new Thread(updater).start();
        }

        @Override
        public void run() {
            ArrayList<CommentEntry> page = new ArrayList<>();
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("message_id", messageId)
                    .addFormDataPart("offset", String.valueOf(offset))
                    .addFormDataPart("count", String.valueOf(PAGE_SIZE))
                    .build();
            Request request = new Request.Builder().url(server + "cities/comments/get_comments.php").post(body).build();
            try (Response response = client.newCall(request).execute(); ResponseBody responseBody = response.body()) {
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                JSONArray array = new JSONArray(responseBody != null ? responseBody.string() : "");
                SimpleDateFormat format = new SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.getJSONObject(i);
                    // Server seconds shifted by the difference between the device and server clocks.
                    long millis = c.getLong("time") * 1000 + System.currentTimeMillis() - c.getLong("server_time") * 1000;
                    page.add(new CommentEntry(c.getString("comment_id"), c.getString("user_name"),
                            c.getString("text"), format.format(millis)));
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                if (offset == loadOffset) {
                    commentList.addAll(page);
                    loadOffset += page.size();
                    allLoaded = page.size() < PAGE_SIZE;
                    commentsAdapter.notifyDataSetChanged();
                }
                loading = false;
                loadingView.setVisibility(View.GONE);
            });
        }
    }

    /** A comment being sent (DialogClickHandler); CommentSendCallback reads the answer. */
    public final class CommentSendTask {
        public final City_Comments_List_Activity outer = City_Comments_List_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
    }

    /** A like or unlike being sent; LikeCallback reads the answer. */
    public final class LikeTask {
        public final City_Comments_List_Activity outer = City_Comments_List_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
    }

    public void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
