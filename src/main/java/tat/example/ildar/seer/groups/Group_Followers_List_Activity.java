package tat.example.ildar.seer.groups;

import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.account.AccountHelper;
import app.callbacks2.SoundLoadListener;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tat.example.ildar.seer.R;

/**
 * A group's followers, a page at a time: FollowersLoadCallback posts each row as a
 * FollowerListUpdater. Opened with the extra "groupid".
 */
public class Group_Followers_List_Activity extends AppCompatActivity {

    /** Rows the server sends at most per page; a full page may have more behind it. */
    public static final int PAGE_SIZE = 20;

    /** The rows shown, shared with FollowerListUpdater. */
    public static ArrayList<Follower> followers = new ArrayList<>();

    public String baseUrl;
    public String groupId;
    public ListView listView;
    public FollowerAdapter adapter;
    public ProgressBar loadingView;
    public TextView emptyView;
    public View moreButton;
    public Toast toast;

    /** 0 = a fresh list (its first row empties the list), 1 = a page appended. */
    public int loadMode;
    public boolean listInitialized;
    public int scrollPosition;
    /** How many followers are shown: the next page starts there. */
    public String lastLoadedId = "0";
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

        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, 0));
        clickSoundId = soundPool.load(this, R.raw.group_click, 1);

        listView = findViewById(R.id.group_followers_list);
        loadingView = findViewById(R.id.group_followers_loading);
        emptyView = findViewById(R.id.group_followers_empty);
        moreButton = findViewById(R.id.group_followers_more);
        adapter = new FollowerAdapter();
        // The rows are shared by every instance: a new screen starts without another group's.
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

    /** mode 0 loads the first page, 1 the page after the lastLoadedId followers shown. */
    public void loadFollowers(int mode) {
        if (isLoading) return;
        if (mode == 1 && soundLoaded) soundPool.play(clickSoundId, 0.12f, 0.12f, 1, 0, 1.0f);
        isLoading = true;
        loadMode = mode;
        if (mode == 0) {
            listInitialized = false;
            lastLoadedId = "0";
        }
        loadingView.setVisibility(View.VISIBLE);
        FollowersRequest request = new FollowersRequest();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", AccountHelper.getUserId(getContentResolver()))
                .addFormDataPart("group_id", String.valueOf(groupId))
                .addFormDataPart("offset", lastLoadedId)
                .build();
        request.client.newCall(new Request.Builder().url(baseUrl + "groups/followers/load_followers.php").post(body).build())
                .enqueue(new FollowersLoadCallback(request));
    }

    /** After a page's rows: "more" shows after a full page; a first page with no rows says so. */
    public void onPageLoaded(int rows) {
        isLoading = false;
        loadingView.setVisibility(View.INVISIBLE);
        if (loadMode == 0 && rows == 0) {
            followers.clear();
            listView.setAdapter(adapter);
        }
        emptyView.setVisibility(followers.isEmpty() ? View.VISIBLE : View.GONE);
        moreButton.setVisibility(rows == PAGE_SIZE ? View.VISIBLE : View.GONE);
    }

    /** A request failed: the list stays as it was. */
    public void onRequestFailed(String message) {
        isLoading = false;
        loadingView.setVisibility(View.INVISIBLE);
        if (isFinishing()) return;
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** One follower: name, the profile's about text, and the avatar's path on the server ("" for none). */
    public static class Follower {
        public final String name;
        public final String subtitle;
        public final String extra;

        public Follower(String name, String subtitle, String extra) {
            this.name = name;
            this.subtitle = subtitle;
            this.extra = extra;
        }
    }

    /** The list's adapter over followers. */
    public final class FollowerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return followers.size();
        }

        @Override
        public Object getItem(int position) {
            return followers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.group_follower_item, parent, false);
            Follower follower = followers.get(position);
            ((TextView) row.findViewById(R.id.group_follower_name)).setText(follower.name);
            ((TextView) row.findViewById(R.id.group_follower_place)).setText(follower.subtitle);
            ImageView avatar = row.findViewById(R.id.group_follower_avatar);
            if (follower.extra.isEmpty()) {
                avatar.setImageResource(R.drawable.group);
            } else {
                Picasso.get().load(baseUrl + follower.extra).placeholder(R.drawable.group).into(avatar);
            }
            return row;
        }
    }

    /** A page of followers. */
    public final class FollowersRequest {
        public final Group_Followers_List_Activity activity = Group_Followers_List_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }
}
