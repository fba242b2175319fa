/*
 * Lists cities around a position passed in the intent, fetching them from the server in pages of
 * PAGE_SIZE. onCreate calls loadCities(0). The scroll listener calls loadCities(1) when the last
 * row shows, no page is loading and allLoaded is false. Replies arrive on OkHttp threads at
 * CitiesRowHolder or CitiesCellHolder, which post CityItemAdder runnables that fill the static
 * cityList behind the adapter. The visibility of loadingView is the only busy flag between loads.
 */
package tat.example.ildar.seer.cities;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks.CancelClickListener;
import app.callbacks.ClickActionHandler;
import app.callbacks.FeedNavigationClickListener;
import app.callbacks.ListNavigationClickListener;
import app.callbacks.NotificationSettingsClickListener;
import app.callbacks.SoundLoadListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tat.example.ildar.seer.R;

import static tat.example.ildar.seer.groups.Group_Messages_List_Activity.formRequest;

/** The cities nearest to the user, loaded page by page; a tap on a city opens its messages. */
public class Cities_List_Activity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and is shared by every instance; an append's offset is
     * its size, so it must hold just the rows of the current listing.
     */
    public static ArrayList<CityEntry> cityList = new ArrayList<>();
    /**
     * Used both as the count asked for and as the short-page threshold in addCities.
     */
    public static final int PAGE_SIZE = 10;

    public String server;
    public String reserveServer;
    public double latitude;
    public double longitude;
    public String payStatus;

    public ListView listView;
    public CityListAdapterHolder adapter;
    public ProgressBar loadingView;

    /** 0 replaces the list, 1 appends a page (see CityItemAdder). */
    public int loadMode;
    public boolean listCleared;
    public int firstVisiblePosition;
    /**
     * Only addCities sets this, after a successful page, and loadCities never clears it; once a
     * short page arrives, scrolling stops asking for more even after a later loadCities(0).
     */
    public boolean allLoaded;

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        server = getString(R.string.server_url);
        reserveServer = extra(this, "rezervserver", server);
        // A missing "lat" or "lon" falls back to "0"; a present but non-numeric value throws
        // NumberFormatException from onCreate.
        latitude = Double.parseDouble(extra(this, "lat", "0"));
        longitude = Double.parseDouble(extra(this, "lon", "0"));
        payStatus = extra(this, "paystatus", "0");

        setContentView(R.layout.city_cities_list);
        listView = findViewById(R.id.city_list_view);
        loadingView = findViewById(R.id.city_loading_view);
        adapter = new CityListAdapterHolder(this);
        listView.setAdapter(adapter);

        findViewById(R.id.city_feed_button).setOnClickListener(new FeedNavigationClickListener(this, 0));
        findViewById(R.id.city_groups_button).setOnClickListener(new ListNavigationClickListener(this, 0));
        findViewById(R.id.city_notify_button).setOnClickListener(v -> {
            playClickSound();
            new AlertDialog.Builder(this).setMessage(R.string.city_notifications_text)
                    .setPositiveButton(R.string.city_open_settings, new NotificationSettingsClickListener(this))
                    .setNegativeButton(R.string.cancel, new CancelClickListener()).show();
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The last row came into view: append the next page unless one is loading.
                if (total > 0 && first + visible >= total && !allLoaded && loadingView.getVisibility() != View.VISIBLE) {
                    loadCities(1);
                }
            }
        });

        soundPool = new SoundPool.Builder().build();
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        clickSoundId = soundPool.load(this, R.raw.city_click, 1);

        loadCities(0);
    }

    /** The extra name of the screen's intent, or fallback without one; also the other city screens'. */
    static String extra(Activity activity, String name, String fallback) {
        String value = activity.getIntent().getStringExtra(name);
        return value != null ? value : fallback;
    }

    /** Asks for a page of cities around latitude/longitude; mode 0 reloads, 1 appends. */
    public void loadCities(int mode) {
        // Set before the request goes out, so the reply handlers and CityItemAdder see the mode of
        // this load.
        loadMode = mode;
        listCleared = false;
        // Shown before enqueueing, which is what keeps the scroll listener from queuing a second
        // page meanwhile.
        loadingView.setVisibility(View.VISIBLE);
        CitiesLoadTask task = new CitiesLoadTask();
        // Example: after 20 cities an append asks offset 20 and count 10; mode 0 always asks from
        // offset 0.
        Request request = formRequest(server + "cities/list/get_cities.php", "lat", String.valueOf(latitude),
                "lon", String.valueOf(longitude), "offset", String.valueOf(mode == 0 ? 0 : cityList.size()),
                "count", String.valueOf(PAGE_SIZE));
        // Each load gets a fresh OkHttpClient through CitiesLoadTask, and the mode picks which
        // callback hides the loading view.
        task.client.newCall(request).enqueue(mode == 0 ? new CitiesRowHolder(task) : new CitiesCellHolder(task));
    }

    public void playClickSound() {
        if (soundLoaded) {
            // Plays at 0.12 volume on both channels with priority 1, no loop and normal rate.
            soundPool.play(clickSoundId, 0.12F, 0.12F, 1, 0, 1.0F);
        }
    }

    public void beforeClick() {
        playClickSound();
    }

    /**
     * Immutable data for one row of cityList.
     */
    public static final class CityEntry {
        public final int cityId;
        public final double latitude;
        public final double longitude;
        public final String name;

        public CityEntry(int cityId, double latitude, double longitude, String name) {
            this.cityId = cityId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
        }
    }

    /** One row per city; a tap opens its messages. */
    public final class CityListAdapterHolder extends ArrayAdapter<CityEntry> {
        public final Cities_List_Activity activity;

        CityListAdapterHolder(Cities_List_Activity activity) {
            // Backed directly by the static cityList, so changes to that list show only after the
            // adapter is notified.
            super(activity, android.R.layout.simple_list_item_2, cityList);
            this.activity = activity;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                // Rows are recycled: a new one is inflated only when the ListView offers none, and
                // the texts and listener are set again below so no stale city remains.
                row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            CityEntry entry = getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(entry.name);
            ((TextView) row.findViewById(android.R.id.text2)).setText(getString(R.string.city_coords, entry.latitude, entry.longitude));
            // A new listener on each bind carries this position's entry, so a recycled row opens
            // the right city.
            row.setOnClickListener(new ClickActionHandler(this, 0, entry));
            return row;
        }
    }

    /** One load of cities: its client and the screen that asked. */
    public final class CitiesLoadTask {
        /**
         * Captures the outer activity for the callbacks, and builds its own OkHttpClient, one per
         * load.
         */
        public final Cities_List_Activity activity = Cities_List_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
    }
}
