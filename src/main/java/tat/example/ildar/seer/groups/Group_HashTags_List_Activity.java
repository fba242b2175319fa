/*
 * Lists a group's hashtags and, in admin mode, lets them be added, renamed and deleted. Every
 * change goes through send, which shows the spinner and posts form pairs to a groups/hashtags
 * path. Each request is wrapped in a fresh HashTagsRequest and answered by HashTagsLoadCallback.
 * That callback is expected to rebuild the static hashTags list between startList and endList.
 * HashTagHolder binds each row and hands taps to the app.callbacks2 listeners, which reach back
 * into this activity. Sound, keyboard and toast helpers are shared by those listeners and the
 * dialogs.
 */
package tat.example.ildar.seer.groups;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks2.DeleteHashTagClickListener;
import app.callbacks2.EditHashTagClickListener;
import app.callbacks2.HashTagItemClickListener;
import app.callbacks2.SoundLoadListener2;
import app.handlers.AddHashTagClickListener;
import app.handlers.ToggleModeClickListener;
import okhttp3.OkHttpClient;
import tat.example.ildar.seer.R;

/**
 * A group's hashtags: in mode 0 the admin adds, renames, deletes and deletes all; mode 1 only shows
 * them. A tap opens the hashtag's place on the map. Opened with "groupid", "mode" and "lat"/"lon".
 */
public class Group_HashTags_List_Activity extends AppCompatActivity {

    /**
     * Static, so it outlives the screen; onCreate clears it before the adapter is attached, so
     * rows left by an earlier screen never show.
     */
    public static ArrayList<HashTagItem> hashTags = new ArrayList<>();

    public String baseUrl;
    public String groupId;
    public int mode;
    /** The user's latitude and longitude ("0" for none): the place of hashtags added here. */
    public String baseLatitude;
    public String baseLongitude;

    public ListView listView;
    public HashTagHolder adapter;
    public ProgressBar loadingView;
    public TextView noteView;
    public Toast toast;
    public EditText hashtagInput;
    public EditText hashtagNameInput;
    /** The hashtag of the open rename or delete dialog. */
    public String hashtagId;
    public String hashtagName;

    public boolean loaded;
    /** In mode 1: some hashtag has no place of its own. */
    public boolean placeMissing;

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_hashtags);
        baseUrl = getString(R.string.server_url);
        groupId = getIntent().getStringExtra("groupid");
        // Any value but "1", a missing extra included, gives mode 0, the one with the editing
        // buttons.
        mode = "1".equals(getIntent().getStringExtra("mode")) ? 1 : 0;
        // The raw extra goes through Groups_List_Activity.parseCoordinate and back to text, so
        // what later reaches add_hashtag.php is that method's rendering of the number, not the raw
        // extra.
        baseLatitude = String.valueOf(Groups_List_Activity.parseCoordinate(getIntent().getStringExtra("lat")));
        baseLongitude = String.valueOf(Groups_List_Activity.parseCoordinate(getIntent().getStringExtra("lon")));
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener2(this, 1));
        clickSoundId = soundPool.load(this, R.raw.group_click, 1);

        listView = findViewById(R.id.group_hashtags_list);
        loadingView = findViewById(R.id.group_hashtags_loading);
        noteView = findViewById(R.id.group_hashtags_note);
        adapter = new HashTagHolder();
        // Cleared before setAdapter, so the first layout pass sees an empty list.
        hashTags.clear();
        listView.setAdapter(adapter);
        View addButton = findViewById(R.id.group_hashtags_add);
        View deleteAllButton = findViewById(R.id.group_hashtags_delete_all);
        addButton.setOnClickListener(new AddHashTagClickListener(this, 1));
        deleteAllButton.setOnClickListener(new ToggleModeClickListener(this, 1));
        // Mode 1 hides only the two top buttons; bind hides each row's rename and delete buttons
        // the same way.
        if (mode == 1) {
            addButton.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.GONE);
        }
        // The first load goes through send like every change, so it shows the spinner and is
        // answered by the same callback.
        send("load_hashtags.php", "group_id", groupId);
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /** Posts the pairs to groups/hashtags/path; HashTagsLoadCallback shows the answer. */
    void send(String path, String... pairs) {
        // The spinner stays visible until startList or onRequestFailed hides it.
        loadingView.setVisibility(View.VISIBLE);
        // A new HashTagsRequest per call carries this activity and the shared client to the
        // callback.
        Groups_List_Activity.post(this, baseUrl + "groups/hashtags/" + path, new HashTagsLoadCallback(new HashTagsRequest()), pairs);
    }

    /** "OK" of the add dialog (GroupDialogClickListener 1). */
    public void addHashTag() {
        // The click and keyboard dismissal happen even when the name turns out blank and nothing
        // is sent.
        onDialogClick();
        String name = hashtagInput.getText().toString().trim();
        // A new hashtag takes the user's base coordinates, "0" when none came with the intent; a
        // name of only spaces trims to "" and sends nothing.
        if (!name.isEmpty()) send("add_hashtag.php", "group_id", groupId, "hashtag_name", name, "lat", baseLatitude, "lon", baseLongitude);
    }

    /** The delete-all dialog was confirmed (ConfirmDeleteDialogListener 1). */
    public void onDialogConfirmed() {
        onDialogClick();
        // This sends only group_id, so the server clears every hashtag of the group in one
        // request.
        send("delete_all_hashtags.php", "group_id", groupId);
    }

    /** Before an answer's rows: the first row empties the list; an empty answer empties it now. */
    public void startList(boolean empty) {
        loadingView.setVisibility(View.INVISIBLE);
        // Both flags are reset for each answer, so nothing from the previous list carries over.
        loaded = false;
        placeMissing = false;
        if (empty) {
            // Clearing and re-setting the adapter refreshes the ListView; for a non-empty answer
            // the clearing is left to the first row, so the old rows stay visible until new ones
            // arrive.
            hashTags.clear();
            listView.setAdapter(adapter);
        }
    }

    /** After an answer's rows: the note on hashtags without a place. */
    public void endList() {
        // The note is only for mode 1; in mode 0 it stays hidden even if placeMissing was set.
        noteView.setVisibility(mode == 1 && placeMissing ? View.VISIBLE : View.GONE);
    }

    public void onRequestFailed() {
        loadingView.setVisibility(View.INVISIBLE);
        // Cancelling the previous toast keeps repeated failures from queueing one toast after
        // another.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, R.string.AnErrorOccurredDuringTheOperatio, Toast.LENGTH_LONG);
        toast.show();
    }

    /** A dialog button: a click, and the keyboard goes. */
    public void onDialogClick() {
        playClickSound();
        dismissKeyboard();
    }

    public void dismissKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The focused view and both dialog inputs are tried; the inputs are null until their
        // dialogs have been built, so nulls are skipped.
        for (View view : new View[]{getCurrentFocus(), hashtagInput, hashtagNameInput}) {
            if (view != null) keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void playClickSound() {
        // Clicks before the sound has loaded are silent rather than queued; 0.12 is a low volume
        // on both channels.
        if (soundLoaded) soundPool.play(clickSoundId, 0.12f, 0.12f, 1, 0, 1.0f);
    }

    /** Opens the map at latitude, longitude; base "1": that is the user's position, marker "1": mark it. */
    public static void openHashTags(Group_HashTags_List_Activity activity, String hashTagId, String latitude,
                                    String longitude, String base, String marker) {
        activity.playClickSound();
        // Every extra is a string; the map screen treats "1" in base and marker as true and
        // anything else as false.
        activity.startActivity(new Intent(activity, Group_HashTag_Map_Activity.class)
                .putExtra("groupid", activity.groupId).putExtra("hashtagid", hashTagId)
                .putExtra("lat", latitude).putExtra("lon", longitude)
                .putExtra("base", base).putExtra("marker", marker));
    }

    /** One hashtag, with the latitude and longitude of its place ("0" for none). */
    public static class HashTagItem {
        public final String hashTagId;
        public final String hashTagName;
        public final String latitude;
        public final String longitude;

        public HashTagItem(String hashTagId, String hashTagName, String latitude, String longitude) {
            this.hashTagId = hashTagId;
            this.hashTagName = hashTagName;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public final class HashTagHolder extends RowAdapter<HashTagItem> {
        public final Group_HashTags_List_Activity activity = Group_HashTags_List_Activity.this;

        HashTagHolder() {
            // The adapter is backed by the static hashTags list itself, so any change to that list
            // shows once the view is refreshed.
            super(hashTags, R.layout.group_hashtag_item);
        }

        @Override
        void bind(View row, HashTagItem item) {
            ((TextView) row.findViewById(R.id.group_hashtag_name)).setText("#" + item.hashTagName);
            // The whole row opens the map through HashTagItemClickListener; the rename and delete
            // buttons get their own listeners.
            row.setOnClickListener(new HashTagItemClickListener(this, item));
            View rename = row.findViewById(R.id.group_hashtag_rename);
            View delete = row.findViewById(R.id.group_hashtag_delete);
            rename.setOnClickListener(new EditHashTagClickListener(this, item));
            delete.setOnClickListener(new DeleteHashTagClickListener(this, item));
            // Listeners are attached in every mode, but in mode 1 the buttons are GONE and cannot
            // be tapped.
            rename.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
            delete.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Any hashtags request: each is answered with the group's hashtags (HashTagsLoadCallback). */
    public class HashTagsRequest {
        public final Group_HashTags_List_Activity activity = Group_HashTags_List_Activity.this;
        /**
         * Every request shares the one client held by Groups_List_Activity rather than building
         * its own.
         */
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }

    /**
     * Both subclasses add nothing; they carry only the activity and client inherited from
     * HashTagsRequest.
     */
    public final class DeleteHashtagTask extends HashTagsRequest {
    }

    public final class RenameHashtagTask extends HashTagsRequest {
    }
}
