/*
 * Shows a paged feed of group posts in a RecyclerView. onCreate wires the views and the result
 * launcher, then posts ActivityStartupRunnable(1, this) to the UI thread. loadPosts sends the
 * device user id with the current page number. showPosts, back on the UI thread, drops posts of
 * blocked groups, appends the rest (after clearing for page 0) and advances page. loading and
 * lastPage gate the scroll listener, so only one request is open at a time and scrolling stops
 * loading after an empty page. setupFeed must have created the adapter before any showPosts runs,
 * because showPosts calls notifyDataSetChanged on it.
 */
package tat.example.ildar.seer.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import app.account.AccountHelper;
import app.callbacks.ActivityStartupRunnable;
import app.handlers.ActivityResultHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

/**
 * The newest posts of all groups, page by page, without the blocked groups and with a mark on the
 * followed ones. A post opens its comments; an updated post reloads the feed (ActivityResultHandler).
 */
public class Feed_Posts_List_Activity extends AppCompatActivity {

    public String server;
    public SharedPreferences preferences;
    /**
     * Starts empty, so until it is replaced no post is hidden.
     */
    public long[] blockedGroupIds = new long[0];
    /**
     * Entries are widened to long when isFollowed compares them with a post's group id.
     */
    public int[] followedGroupIds = new int[0];
    /** The next page to load; 0 reloads from the start. */
    public int page;
    /**
     * True from loadPosts until showPosts runs, which keeps the scroll listener from starting a
     * second request.
     */
    public boolean loading;
    /** Set when a page came back empty. */
    public boolean lastPage;

    public RecyclerView postList;
    public ProgressBar refreshView;
    /** Posts as the server sends them: {"gi": group id, "gn": group name, "mi": message id, "un": author, "mt": text, "cc": comments}. */
    public final ArrayList<JSONObject> posts = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public final OkHttpClient client = new OkHttpClient();
    public ActivityResultLauncher<Intent> postLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        server = getString(R.string.server_url);
        setContentView(R.layout.prof_activity_feed);
        postList = findViewById(R.id.prof_feed_list);
        refreshView = findViewById(R.id.prof_feed_refresh);
        // Registered in onCreate because the launcher must be registered before the activity is
        // started. Results go to ActivityResultHandler.
        postLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this));
        runOnUiThread(new ActivityStartupRunnable(1, this));
    }

    /** The list, its adapter, and the next page once the user scrolls to the end. */
    public void setupFeed() {
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.prof_item_feed_post, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                JSONObject post = posts.get(position);
                View view = holder.itemView;
                ((TextView) view.findViewById(R.id.prof_post_group)).setText(post.optString("gn"));
                // The followed mark is rebound every time, so recycled rows never keep the mark of
                // a previous post.
                view.findViewById(R.id.prof_post_followed).setVisibility(isFollowed(post.optLong("gi")) ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.prof_post_author)).setText(post.optString("un"));
                ((TextView) view.findViewById(R.id.prof_post_text)).setText(post.optString("mt"));
                ((TextView) view.findViewById(R.id.prof_post_comments)).setText(getString(R.string.prof_feed_comments, post.optInt("cc")));
                // The listener captures this position's JSONObject, so a rebind replaces it with
                // the post now shown there.
                view.setOnClickListener(v -> openPost(post));
            }

            @Override
            public int getItemCount() {
                return posts.size();
            }
        };
        postList.setLayoutManager(new LinearLayoutManager(this));
        postList.setAdapter(adapter);
        postList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only while scrolling down once the list cannot scroll further down, with
                // no request open and no empty page seen yet.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && !lastPage) {
                    loadPosts();
                }
            }
        });
    }

    /** Asks the server for the posts of page: page 0 replaces the list, later pages are added. */
    public void loadPosts() {
        // page is copied so that the callback reports the page it asked for, even if page changes
        // meanwhile.
        int loadPage = page;
        loading = true;
        refreshView.setVisibility(View.VISIBLE);
        Request request = new Request.Builder()
                .url(server + "feed/load_posts.php")
                .post(new FormBody.Builder()
                        .add("user_id", AccountHelper.getUserId(getContentResolver()))
                        .add("page", String.valueOf(loadPage))
                        .build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure passes an empty body, which new JSONArray rejects, so showPosts shows
                // the error toast and keeps the list.
                runOnUiThread(() -> showPosts(loadPage, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread, and only the UI work is posted.
                String body = response.body().string();
                runOnUiThread(() -> showPosts(loadPage, body));
            }
        });
    }

    /** Shows the posts of a loaded page (a JSON array), or says the load failed when it is not one. */
    public void showPosts(int loadedPage, String body) {
        // Cleared before parsing, so even a failed load lets the scroll listener try again.
        loading = false;
        refreshView.setVisibility(View.GONE);
        try {
            JSONArray loaded = new JSONArray(body);
            // Clearing waits until the body has parsed as an array, so a reload that fails to
            // parse keeps the old posts shown.
            if (loadedPage == 0) {
                posts.clear();
            }
            for (int i = 0; i < loaded.length(); i++) {
                // For example, with blockedGroupIds {5}, a page whose posts have gi 5 and 8 adds
                // only the gi 8 post.
                if (!isBlocked(loaded.getJSONObject(i).getLong("gi"))) {
                    posts.add(loaded.getJSONObject(i));
                }
            }
            // After page 0 answers, page becomes 1, so the next scroll to the end asks for page 1.
            page = loadedPage + 1;
            // Uses the raw count before filtering, so a page whose posts were all blocked still
            // does not end the feed.
            lastPage = loaded.length() == 0;
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Toast.makeText(this, R.string.AnErrorOccurredDuringTheOperatio, Toast.LENGTH_SHORT).show();
        }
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
    public void openPost(JSONObject post) {
        Intent intent = new Intent(this, Group_Comments_List_Activity.class);
        // optString turns a numeric "gi" or "mi" into its decimal text, so both ids travel as
        // strings.
        intent.putExtra("groupid", post.optString("gi"));
        intent.putExtra("messageid", post.optString("mi"));
        postLauncher.launch(intent);
    }
}
