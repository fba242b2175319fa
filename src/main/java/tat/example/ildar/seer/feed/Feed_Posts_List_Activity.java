package tat.example.ildar.seer.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountHelper;
import app.callbacks.ActivityStartupRunnable;
import app.handlers.ActivityResultHandler;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

/**
 * The feed: the newest posts of all groups, page by page, without the groups the user blocked and
 * with a mark on the groups the user follows. A post opens its comments; when that screen answers
 * that the post was updated, the feed reloads from the first page (ActivityResultHandler).
 */
public class Feed_Posts_List_Activity extends AppCompatActivity {

    public String server;
    public String latitude;
    public String longitude;
    public SharedPreferences preferences;
    /** Read from "mysettings" by ActivityStartupRunnable; empty until then. */
    public long[] blockedGroupIds = new long[0];
    public int[] followedGroupIds = new int[0];
    /** The next page to load; 0 reloads from the start. */
    public int page;
    public boolean loading;
    /** Set when a page came back empty: there is nothing more to load. */
    public boolean lastPage;

    public RecyclerView postList;
    public ProgressBar refreshView;
    public TextView emptyText;
    public final ArrayList<FeedPost> posts = new ArrayList<>();
    public PostAdapter adapter;
    public final OkHttpClient client = new OkHttpClient();
    public ActivityResultLauncher<Intent> postLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        server = getString(R.string.server_url);
        setContentView(R.layout.prof_activity_feed);
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lon");
        postList = findViewById(R.id.prof_feed_list);
        refreshView = findViewById(R.id.prof_feed_refresh);
        emptyText = findViewById(R.id.prof_feed_empty);
        postLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this));
        // Reads the blocked and followed groups, sets up the list and loads the first page.
        runOnUiThread(new ActivityStartupRunnable(1, this));
    }

    /** The list, its adapter, and the next page once the user scrolls to the end. */
    public void setupFeed() {
        adapter = new PostAdapter();
        postList.setLayoutManager(new LinearLayoutManager(this));
        postList.setAdapter(adapter);
        postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && !lastPage) {
                    loadPosts();
                }
            }
        });
    }

    /** Asks the server for the posts of page; FeedLoadCallback shows them. */
    public void loadPosts() {
        loading = true;
        refreshView.setVisibility(View.VISIBLE);
        Request request = new Request.Builder()
                .url(server + "feed/load_posts.php")
                .post(new FormBody.Builder()
                        .add("user_id", AccountHelper.getUserId(getContentResolver()))
                        .add("page", String.valueOf(page))
                        .build())
                .build();
        client.newCall(request).enqueue(new FeedLoadCallback(this, page));
    }

    /** Shows a loaded page: page 0 replaces the list, later pages are added to it. */
    public void showPosts(int loadedPage, List<FeedPost> loaded) {
        if (loadedPage == 0) {
            posts.clear();
        }
        for (FeedPost post : loaded) {
            if (!isBlocked(post.groupId)) {
                posts.add(post);
            }
        }
        page = loadedPage + 1;
        lastPage = loaded.isEmpty();
        adapter.notifyDataSetChanged();
        loadFinished();
    }

    public void loadFinished() {
        loading = false;
        refreshView.setVisibility(View.GONE);
        emptyText.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void loadFailed() {
        loadFinished();
        Toast.makeText(this, R.string.prof_feed_error, Toast.LENGTH_SHORT).show();
    }

    public boolean isBlocked(long groupId) {
        for (long id : blockedGroupIds) {
            if (id == groupId) {
                return true;
            }
        }
        return false;
    }

    public boolean isFollowed(long groupId) {
        for (int id : followedGroupIds) {
            if (id == groupId) {
                return true;
            }
        }
        return false;
    }

    /** Opens the post with its comments; the answer comes back to ActivityResultHandler. */
    public void openPost(FeedPost post) {
        Intent intent = new Intent(this, Group_Comments_List_Activity.class);
        intent.putExtra("server", server);
        intent.putExtra("groupid", String.valueOf(post.groupId));
        intent.putExtra("messageid", post.messageId);
        intent.putExtra("lat", latitude);
        intent.putExtra("lon", longitude);
        postLauncher.launch(intent);
    }

    /** One post of the feed. */
    public static final class FeedPost {
        public final long groupId;
        public final String groupName;
        public final String messageId;
        public final String userName;
        public final String text;
        public final int comments;

        public FeedPost(long groupId, String groupName, String messageId, String userName, String text, int comments) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.messageId = messageId;
            this.userName = userName;
            this.text = text;
            this.comments = comments;
        }
    }

    public final class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostHolder> {

        public final class PostHolder extends RecyclerView.ViewHolder {
            public final TextView group;
            public final TextView followed;
            public final TextView author;
            public final TextView text;
            public final TextView comments;

            public PostHolder(View view) {
                super(view);
                group = view.findViewById(R.id.prof_post_group);
                followed = view.findViewById(R.id.prof_post_followed);
                author = view.findViewById(R.id.prof_post_author);
                text = view.findViewById(R.id.prof_post_text);
                comments = view.findViewById(R.id.prof_post_comments);
            }
        }

        @Override
        public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PostHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.prof_item_feed_post, parent, false));
        }

        @Override
        public void onBindViewHolder(PostHolder holder, int position) {
            FeedPost post = posts.get(position);
            holder.group.setText(post.groupName);
            holder.followed.setVisibility(isFollowed(post.groupId) ? View.VISIBLE : View.GONE);
            holder.author.setText(post.userName);
            holder.text.setText(post.text);
            holder.comments.setText(getString(R.string.prof_feed_comments, post.comments));
            holder.itemView.setOnClickListener(v -> openPost(post));
        }

        @Override
        public int getItemCount() {
            return posts.size();
        }
    }
}
