/*
 * Shows the stored place of one group hashtag on a map. onCreate reads the group, the hashtag, the
 * map centre and two "1" flags from the intent. It loads a click sound and wires the info button,
 * whose dialog text depends on fromBase. It then starts MapTask, which posts the group and hashtag
 * ids to the server through Groups_List_Activity.post with a MapTaskHolder as the callback. The
 * sound pool lives from onCreate to onDestroy.
 */
package tat.example.ildar.seer.groups;

import android.media.SoundPool;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;

import app.callbacks2.SoundPlayClickListener;
import app.callbacks2.SoundReadyListener;
import tat.example.ildar.seer.R;

/**
 * A hashtag's place on the map, opened with "groupid", "hashtagid", "lat", "lon", "base" and
 * "marker". MapTask asks for the hashtag's place (MapTaskHolder), then the map is centred there.
 */
public class Group_HashTag_Map_Activity extends AppCompatActivity {

    public String baseUrl;
    public String groupId;
    public String hashtagId;
    /** The centre of the map. */
    public String latitudeText;
    public String longitudeText;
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
        // Only the exact text "1" sets a flag; a missing extra is null, and "1".equals(null) is
        // simply false, so no null check is needed.
        fromBase = "1".equals(getIntent().getStringExtra("base"));
        showMarker = "1".equals(getIntent().getStringExtra("marker"));
        // With one stream at most, only one click sound plays at a time.
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        // The listener is set before load is called, so the completion of this load cannot be
        // missed.
        soundPool.setOnLoadCompleteListener(new SoundReadyListener(this));
        clickSoundId = soundPool.load(this, R.raw.group_click, 1);
        // fromBase is read when the button is tapped, so the dialog always names the kind of
        // centre received in the intent; its OK button goes through SoundPlayClickListener.
        findViewById(R.id.group_map_about).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(fromBase ? R.string.group_map_place_base : R.string.group_map_place_own)
                .setPositiveButton(R.string.ok, new SoundPlayClickListener(this)).show());
        // MapTask is an inner class, so new MapTask() binds this activity; the static start reads
        // everything it needs back through task.activity.
        MapTask.start(new MapTask());
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    public final class MapTask {
        public final Group_HashTag_Map_Activity activity = Group_HashTag_Map_Activity.this;

        public static void start(MapTask task) {
            Group_HashTag_Map_Activity activity = task.activity;
            // The path is appended to the server_url resource, and the trailing arguments are
            // name, value pairs, e.g. group_id=groupId and hashtag_id=hashtagId.
            Groups_List_Activity.post(activity, activity.baseUrl + "groups/hashtags/load_hashtag_place.php",
                    new MapTaskHolder(task), "group_id", activity.groupId, "hashtag_id", activity.hashtagId);
        }
    }
}
