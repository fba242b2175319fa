/*
 * Shows a group's followers in a ListView fed from the static followers list, loading them from
 * the server one page at a time. loadFollowers starts each request through
 * Groups_List_Activity.post, with isLoading blocking overlapping requests and loadMode recording
 * whether the request builds a fresh list or appends a page. onPageLoaded or onRequestFailed ends
 * the request and frees the next one. The offset sent with each request is reset only for a fresh
 * list, and the sound pool used for the more button's click is released in onDestroy.
 */
package tat.example.ildar.seer.groups;

import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.callbacks2.SoundLoadListener;
import tat.example.ildar.seer.R;

/** A group's followers, 20 a page (FollowersLoadCallback). Opened with the extra "groupid". */
public class Group_Followers_List_Activity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity; onCreate clears it before attaching the adapter so
     * that a previous screen's rows never appear.
     */
    public static ArrayList<Follower> followers = new ArrayList<>();

    public String baseUrl;
    public String groupId;
    public ListView listView;
    public FollowerAdapter adapter;
    public ProgressBar loadingView;
    public View moreButton;

    /** 0 = a fresh list (its first row empties the list), 1 = a page appended. */
    public int loadMode;
    public boolean listInitialized;
    public int scrollPosition;
    /** How many followers are shown: the next page starts there. */
    public String offset = "0";
    public boolean isLoading;

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_followers);
        baseUrl = getString(R.string.server_url);
        groupId = getIntent().getStringExtra("groupid");
        // With one stream, a new click cuts off any click still playing.
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, 0));
        clickSoundId = soundPool.load(this, R.raw.group_click, 1);

        listView = findViewById(R.id.group_followers_list);
        loadingView = findViewById(R.id.group_followers_loading);
        moreButton = findViewById(R.id.group_followers_more);
        adapter = new FollowerAdapter();
        followers.clear();
        listView.setAdapter(adapter);
        moreButton.setOnClickListener(v -> loadFollowers(1));
        loadFollowers(0);
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /** mode 0 loads the first page, 1 the page after the offset followers shown. */
    public void loadFollowers(int mode) {
        // A tap or call while a page is loading is dropped, not queued.
        if (isLoading) return;
        // Only the more button's load clicks, and only after the sound has loaded.
        if (mode == 1 && soundLoaded) soundPool.play(clickSoundId, 0.12f, 0.12f, 1, 0, 1.0f);
        isLoading = true;
        loadMode = mode;
        if (mode == 0) {
            listInitialized = false;
            // A fresh list restarts at offset "0"; a mode 1 call sends the offset as it stands.
            offset = "0";
        }
        loadingView.setVisibility(View.VISIBLE);
        Groups_List_Activity.post(this, baseUrl + "groups/followers/load_followers.php",
                new FollowersLoadCallback(new FollowersRequest()), "group_id", groupId, "offset", offset);
    }

    /** After a page: a first page with no rows empties the list; "more" shows after a full page. */
    public void onPageLoaded(int rows) {
        isLoading = false;
        loadingView.setVisibility(View.INVISIBLE);
        // Setting the adapter again redraws the now-empty list.
        if (loadMode == 0 && rows == 0) {
            followers.clear();
            listView.setAdapter(adapter);
        }
        // Exactly 20 rows means another page may follow: 20 shows the button, while 7 or 0 hides
        // it.
        moreButton.setVisibility(rows == 20 ? View.VISIBLE : View.GONE);
    }

    public void onRequestFailed() {
        // Clearing isLoading lets the user try again; the list and the offset are left as they
        // were.
        isLoading = false;
        loadingView.setVisibility(View.INVISIBLE);
        Toast.makeText(this, R.string.AnErrorOccurredDuringTheOperatio, Toast.LENGTH_LONG).show();
    }

    /** One follower: name, about text, and the avatar's path on the server ("" for none). */
    public static class Follower {
        public final String name;
        public final String about;
        public final String avatarPath;

        public Follower(String name, String about, String avatarPath) {
            this.name = name;
            this.about = about;
            this.avatarPath = avatarPath;
        }
    }

    public final class FollowerAdapter extends RowAdapter<Follower> {

        FollowerAdapter() {
            super(followers, R.layout.group_follower_item);
        }

        @Override
        void bind(View row, Follower follower) {
            ((TextView) row.findViewById(R.id.group_follower_name)).setText(follower.name);
            ((TextView) row.findViewById(R.id.group_follower_place)).setText(follower.about);
            ImageView avatar = row.findViewById(R.id.group_follower_avatar);
            // Both branches set the image, so a reused row view never keeps another follower's
            // avatar; a non-empty path is appended to baseUrl, and the group drawable shows while
            // it loads.
            if (follower.avatarPath.isEmpty()) {
                avatar.setImageResource(R.drawable.group);
            } else {
                Picasso.get().load(baseUrl + follower.avatarPath).placeholder(R.drawable.group).into(avatar);
            }
        }
    }

    public final class FollowersRequest {
        /**
         * Passes the outer activity to FollowersLoadCallback.
         */
        public final Group_Followers_List_Activity activity = Group_Followers_List_Activity.this;
    }
}
