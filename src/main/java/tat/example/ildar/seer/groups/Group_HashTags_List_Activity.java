package tat.example.ildar.seer.groups;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.account.AccountHelper;
import app.callbacks2.DeleteHashTagClickListener;
import app.callbacks2.EditHashTagClickListener;
import app.callbacks2.HashTagAddTask;
import app.callbacks2.HashTagItemClickListener;
import app.callbacks2.SoundLoadListener2;
import app.handlers.AddHashTagClickListener;
import app.handlers.ToggleModeClickListener;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tat.example.ildar.seer.R;

/**
 * A group's hashtags. In mode 0 the group's admin adds (AddHashTagClickListener), renames
 * (EditHashTagClickListener), deletes (DeleteHashTagClickListener) and deletes all
 * (ToggleModeClickListener); mode 1 only shows them. A tap on a hashtag opens its place on the map.
 * Opened with the extras "groupid", "mode" and "lat"/"lon" (the user's position). Every change is
 * answered with the group's hashtags, which replace the list.
 */
public class Group_HashTags_List_Activity extends AppCompatActivity {

    /** The rows shown, shared with HashTagAddTask and the row listeners. */
    public static ArrayList<HashTagItem> hashTags = new ArrayList<>();

    public String baseUrl;
    public String groupId;
    /** 0 = the admin manages the hashtags, 1 = read-only. */
    public int mode;
    /** The user's position (latitude and longitude as text): the place of hashtags added here, and
     * where a hashtag without a place of its own opens. */
    public String baseId;
    public String baseName;

    public ListView listView;
    public HashTagHolder adapter;
    public ProgressBar loadingView;
    public TextView emptyView;
    public TextView noteView;
    public Toast toast;
    /** The add dialog's field (AddHashTagClickListener). */
    public EditText hashtagInput;
    /** The rename dialog's field (EditHashTagClickListener). */
    public EditText hashtagNameInput;
    /** The hashtag the open rename or delete dialog is about. */
    public String hashtagId;
    public String hashtagName;

    /** Set by a list's first row (HashTagAddTask): later rows of it do not empty the list. */
    public boolean loaded;
    /** In mode 1: some hashtag has no place of its own (its latitude is "0"). */
    public boolean endReached;

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_hashtags);
        baseUrl = getString(R.string.server_url);
        groupId = getIntent().getStringExtra("groupid");
        mode = "1".equals(getIntent().getStringExtra("mode")) ? 1 : 0;
        baseId = placeText(getIntent().getStringExtra("lat"));
        baseName = placeText(getIntent().getStringExtra("lon"));

        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener2(this, 1));
        clickSoundId = soundPool.load(this, R.raw.group_click, 1);

        listView = findViewById(R.id.group_hashtags_list);
        loadingView = findViewById(R.id.group_hashtags_loading);
        emptyView = findViewById(R.id.group_hashtags_empty);
        noteView = findViewById(R.id.group_hashtags_note);
        adapter = new HashTagHolder();
        // The rows are shared by every instance: a new screen starts without another group's.
        hashTags.clear();
        listView.setAdapter(adapter);
        View addButton = findViewById(R.id.group_hashtags_add);
        View deleteAllButton = findViewById(R.id.group_hashtags_delete_all);
        addButton.setOnClickListener(new AddHashTagClickListener(this, 1));
        deleteAllButton.setOnClickListener(new ToggleModeClickListener(this, 1));
        if (mode == 1) {
            addButton.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.GONE);
        }
        loadHashTags();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /** A missing or empty position is "0": no place. */
    static String placeText(String text) {
        return text == null || text.isEmpty() ? "0" : text;
    }

    public void loadHashTags() {
        loadingView.setVisibility(View.VISIBLE);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", AccountHelper.getUserId(getContentResolver()))
                .addFormDataPart("group_id", groupId)
                .build();
        send("groups/hashtags/load_hashtags.php", body);
    }

    /** "OK" of the add dialog (GroupDialogClickListener 1): an empty name sends nothing. */
    public void addHashTag() {
        onDialogClick();
        String name = hashtagInput.getText().toString().trim();
        if (name.isEmpty()) return;
        loadingView.setVisibility(View.VISIBLE);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", AccountHelper.getUserId(getContentResolver()))
                .addFormDataPart("group_id", groupId)
                .addFormDataPart("hashtag_name", name)
                .addFormDataPart("lat", baseId)
                .addFormDataPart("lon", baseName)
                .build();
        send("groups/hashtags/add_hashtag.php", body);
    }

    /** The delete-all dialog was confirmed (ConfirmDeleteDialogListener 1). */
    public void onDialogConfirmed() {
        onDialogClick();
        loadingView.setVisibility(View.VISIBLE);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", AccountHelper.getUserId(getContentResolver()))
                .addFormDataPart("group_id", groupId)
                .build();
        send("groups/hashtags/delete_all_hashtags.php", body);
    }

    /** Sends a load, add or delete-all; HashTagsLoadCallback shows the group's hashtags it answers. */
    void send(String path, MultipartBody body) {
        HashTagsRequest request = new HashTagsRequest();
        request.client.newCall(new Request.Builder().url(baseUrl + path).post(body).build())
                .enqueue(new HashTagsLoadCallback(request));
    }

    /**
     * Shows an answer: an array of hashtags {"hi": id, "hn": name, "lat", "lon"}, each posted as a
     * HashTagAddTask; the first empties the list. An empty array shows the no-hashtags text.
     */
    public static void showHashTags(final Group_HashTags_List_Activity activity, String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        activity.runOnUiThread(() -> activity.startList(array.length() == 0));
        for (int i = 0; i < array.length(); i++) {
            JSONObject row = array.getJSONObject(i);
            activity.runOnUiThread(new HashTagAddTask(activity, row.getString("hi"), row.getString("hn"),
                    row.getString("lat"), row.getString("lon")));
        }
        activity.runOnUiThread(activity::endList);
    }

    /** Before an answer's rows: the next row empties the list; an empty answer empties it now. */
    public void startList(boolean empty) {
        loadingView.setVisibility(View.INVISIBLE);
        loaded = false;
        endReached = false;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            hashTags.clear();
            listView.setAdapter(adapter);
        }
    }

    /** After an answer's rows: the note on hashtags without a place. */
    public void endList() {
        noteView.setVisibility(mode == 1 && endReached ? View.VISIBLE : View.GONE);
    }

    /** A request failed: the list stays as it was. */
    public void onRequestFailed(String message) {
        loadingView.setVisibility(View.INVISIBLE);
        showMessage(message);
    }

    /** A dialog button: a click, and the keyboard goes. */
    public void onDialogClick() {
        playClickSound();
        dismissKeyboard();
    }

    /** Hides the keyboard of the screen and of the add and rename dialogs. */
    public void dismissKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View[] views = {getCurrentFocus(), hashtagInput, hashtagNameInput};
        for (View view : views) {
            if (view != null) keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void playClickSound() {
        if (soundLoaded) soundPool.play(clickSoundId, 0.12f, 0.12f, 1, 0, 1.0f);
    }

    /** A long toast in the middle; the previous one is cancelled first. */
    public void showMessage(String message) {
        if (isFinishing()) return;
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Opens the hashtag's map (HashTagItemClickListener) centred on latitude, longitude; base "1"
     * says the place is the user's position (the hashtag has none), marker "1" marks the centre.
     */
    public static void openHashTags(Group_HashTags_List_Activity activity, String hashTagId, String latitude,
                                    String longitude, String base, String marker) {
        activity.playClickSound();
        Intent intent = new Intent(activity, Group_HashTag_Map_Activity.class);
        intent.putExtra("groupid", activity.groupId);
        intent.putExtra("hashtagid", hashTagId);
        intent.putExtra("lat", latitude);
        intent.putExtra("lon", longitude);
        intent.putExtra("base", base);
        intent.putExtra("marker", marker);
        activity.startActivity(intent);
    }

    /** One hashtag: offset and extra are the latitude and longitude of its place ("0" for none). */
    public static class HashTagItem {
        public final String hashTagId;
        public final String hashTagName;
        public final String offset;
        public final String extra;

        public HashTagItem(String hashTagId, String hashTagName, String offset, String extra) {
            this.hashTagId = hashTagId;
            this.hashTagName = hashTagName;
            this.offset = offset;
            this.extra = extra;
        }
    }

    /** The list's adapter over hashTags: a tap opens the map, the buttons rename and delete. */
    public final class HashTagHolder extends BaseAdapter {
        public final Group_HashTags_List_Activity activity = Group_HashTags_List_Activity.this;

        @Override
        public int getCount() {
            return hashTags.size();
        }

        @Override
        public Object getItem(int position) {
            return hashTags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.group_hashtag_item, parent, false);
            HashTagItem item = hashTags.get(position);
            ((TextView) row.findViewById(R.id.group_hashtag_name)).setText("#" + item.hashTagName);
            row.setOnClickListener(new HashTagItemClickListener(this, item));
            View rename = row.findViewById(R.id.group_hashtag_rename);
            View delete = row.findViewById(R.id.group_hashtag_delete);
            rename.setOnClickListener(new EditHashTagClickListener(this, item));
            delete.setOnClickListener(new DeleteHashTagClickListener(this, item));
            rename.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
            delete.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }

    /** A load, add or delete-all request. */
    public final class HashTagsRequest {
        public final Group_HashTags_List_Activity activity = Group_HashTags_List_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }

    /** The delete of one hashtag (HashtagDeleteDialogListener). */
    public final class DeleteHashtagTask {
        public final Group_HashTags_List_Activity activity = Group_HashTags_List_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }

    /** The rename of one hashtag (HashtagRenameDialogListener). */
    public final class RenameHashtagTask {
        public final Group_HashTags_List_Activity activity = Group_HashTags_List_Activity.this;
        public final OkHttpClient client = Groups_List_Activity.HTTP;
    }
}
