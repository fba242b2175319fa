package tat.example.ildar.seer.groups;

import android.media.SoundPool;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;

import app.account.AccountHelper;
import app.callbacks2.SoundPlayClickListener;
import app.callbacks2.SoundReadyListener;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tat.example.ildar.seer.R;

/**
 * A hashtag's place on the map. Opened by Group_HashTags_List_Activity.openHashTags with the
 * extras "groupid", "hashtagid", "lat", "lon", "base" and "marker". MapTask first asks the server
 * for the hashtag's place (MapTaskHolder), then the map is looked up (MapFragmentLookup) and
 * centred there (HashTagMapReadyCallback); a hashtag that is gone closes the screen
 * (ShowErrorAndFinishTask).
 */
public class Group_HashTag_Map_Activity extends AppCompatActivity {

    public String baseUrl;
    public String groupId;
    public String hashtagId;
    /** The centre of the map, as text. */
    public String latitudeText;
    public String longitudeText;
    /** Marks the centre with a marker. */
    public boolean showMarker;
    /** The centre is the user's position, the hashtag having no place of its own. */
    public boolean fromBase;
    public GoogleMap map;

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_hashtag_map);
        baseUrl = getString(R.string.server_url);
        groupId = getIntent().getStringExtra("groupid");
        hashtagId = getIntent().getStringExtra("hashtagid");
        latitudeText = getIntent().getStringExtra("lat");
        longitudeText = getIntent().getStringExtra("lon");
        fromBase = "1".equals(getIntent().getStringExtra("base"));
        showMarker = "1".equals(getIntent().getStringExtra("marker"));

        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundReadyListener(this));
        clickSoundId = soundPool.load(this, R.raw.group_click, 1);

        findViewById(R.id.group_map_about).setOnClickListener(v -> showAbout());
        MapTask.start(new MapTask());
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /** Says what the centre of the map is; "OK" clicks (SoundPlayClickListener). */
    public void showAbout() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.group_map_heading)
                .setMessage(fromBase ? R.string.group_map_place_base : R.string.group_map_place_own)
                .setPositiveButton(R.string.ok, new SoundPlayClickListener(this))
                .show();
    }

    /** The request for the hashtag's place; MapTaskHolder reads the answer. */
    public final class MapTask {
        public final Group_HashTag_Map_Activity activity = Group_HashTag_Map_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;

        public static void start(MapTask task) {
            Group_HashTag_Map_Activity activity = task.activity;
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()))
                    .addFormDataPart("group_id", String.valueOf(activity.groupId))
                    .addFormDataPart("hashtag_id", String.valueOf(activity.hashtagId))
                    .build();
            task.client.newCall(new Request.Builder().url(activity.baseUrl + "groups/hashtags/load_hashtag_place.php")
                    .post(body).build()).enqueue(new MapTaskHolder(task));
        }
    }
}
