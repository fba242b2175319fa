/*
 * Lists the messages posted around a city and handles writing, replying, reposting, reporting and
 * blocking from each row. onCreate registers the payment screen, wires the drawer's tabs and range
 * seek bar, starts the ad and profile loads, and reloads the list. Messages arrive in three modes
 * through loadMessages and MessagesLoadCallback: a first page, newer ones when the user returns to
 * the screen, and older ones when the last row scrolls into view. The static messageList is shared
 * by the adapter, openMessage and the older-page request. Payment or rewarded ads unlock the wider
 * ranges and VIP.
 */
package tat.example.ildar.seer.cities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.account.AccountHelper;
import app.callbacks.CancelOrNoopClickListener;
import app.callbacks.DispatchRunnable;
import app.callbacks.EmptyClickListener;
import app.callbacks.ExpiredPremiumListener;
import app.callbacks.ImageOpenClickListener;
import app.callbacks.MessageQuoteClickListener;
import app.callbacks.MessageReplyClickListener;
import app.callbacks.MessagesRewardedAdListener;
import app.callbacks.MessagesSeekBarListener;
import app.callbacks.MessagesSoundLoadListener;
import app.callbacks.MessagesTabSelectedListener;
import app.callbacks.ReportOrBlockClickListener;
import app.callbacks.RepostMessageTask;
import app.callbacks.TermsAcceptClickListener;
import app.callbacks.TermsOfUseClickListener;
import app.handlers.CityMessagesClickListener;
import app.handlers.VisibilityUpdateRunnable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.profile.ProfileLoadCallback;

import static tat.example.ildar.seer.cities.Cities_List_Activity.extra;
import static tat.example.ildar.seer.groups.Group_Messages_List_Activity.formRequest;

/** The messages around one city; the drawer holds the tabs (all / VIP) and the time-range seek bar. */
public class City_Messages_List_Activity extends AppCompatActivity {
    /**
     * Static, so it outlives the activity. The adapter, openMessage and the mode-2 request all
     * read this one list.
     */
    public static ArrayList<MessageEntry> messageList = new ArrayList<>();
    /** Base URL the entries build their image and link addresses on. */
    public static String messagesServer;

    /** Hours of the seek bar's ranges; position 2 needs no bonus. */
    public static final int[] RANGE_HOURS = {1, 2, 3, 6, 12, 24};
    /**
     * Messages asked for per request.
     */
    public static final int PAGE_SIZE = 20;

    public String serverUrl;
    public double latitude;
    public double longitude;
    public String payStatus;
    public String vipStatus = "0";
    public SharedPreferences preferences;
    /** The user's profile name; null while the server knows none. */
    public String profile;
    /**
     * Author id strings, compared with MessageEntry.userIdText.
     */
    public Set<String> blockedUsers = new HashSet<>();
    /** Ids of loaded messages that carry an image. */
    public final Set<String> imageMessageIds = ConcurrentHashMap.newKeySet();

    public ListView listView;
    public MessageListAdapterHolder adapter;
    public ProgressBar loadingView;
    public ProgressBar profileProgress;
    public DrawerLayout drawer;
    public View drawerView;
    public TabLayout tabLayout;
    public TabLayout.Tab defaultTab;
    public SeekBar seekBar;
    public TextView rangeLabel;
    public View repostView;
    public TextView repostTextView;

    /** 0 first page, 1 newer messages (on top), 2 older messages (below). */
    public int loadMode;
    /**
     * Raised by loadMessages. The scroll listener and onRestart start no load while it is set.
     */
    public boolean isLoading;
    /**
     * Reset by every first-page load. While it is set, reaching the bottom loads nothing more.
     */
    public boolean olderLoaded;
    public int firstMessageId;
    /**
     * Sent as last_id on every request.
     */
    public int lastMessageId;
    public int savedPosition;
    public int seekProgress;
    /**
     * Index into RANGE_HOURS that matches the seek bar position. The default 2 means 3 hours, and
     * 4 would mean 12.
     */
    public int selectedRange = 2;

    public String reportMessageId;
    public String repostMessageId;
    public String repostText;

    /**
     * When false, onCreate drops any saved range back to position 2.
     */
    public boolean rangeUnlocked;
    public boolean vipActive;
    public boolean rangeAdRequested;
    public boolean vipAdRequested;
    public boolean bonusRequested;
    public boolean vipBonusRequested;
    public boolean dialogShown;
    public boolean vipDialogShown;
    public boolean payDialogShown;
    public boolean dialogHandled;
    public boolean openedProfile;
    public boolean openedTerms;
    public boolean openingMessage;

    /**
     * Held until shown. showRewardedAd clears it, so an ad is never shown twice.
     */
    public RewardedAd rewardedAd;
    public ActivityResultLauncher<Intent> payLauncher;

    public SoundPool soundPool;
    public int clickSoundId;
    public boolean soundLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverUrl = getString(R.string.server_url);
        messagesServer = serverUrl;
        latitude = Double.parseDouble(extra(this, "lat", "0"));
        longitude = Double.parseDouble(extra(this, "lon", "0"));
        payStatus = extra(this, "paystatus", "0");
        // Only a paid answer of the payment screen turns VIP and the ranges on.
        payLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // getData is read only after RESULT_OK. VIP and the ranges are switched on together.
            if (result.getResultCode() == RESULT_OK && "1".equals(result.getData().getStringExtra("paystatus"))) {
                vipActive = rangeUnlocked = true;
            }
        });

        setContentView(R.layout.city_messages_list);
        drawer = findViewById(R.id.city_drawer);
        drawerView = findViewById(R.id.city_drawer_view);
        listView = findViewById(R.id.city_messages_view);
        loadingView = findViewById(R.id.city_messages_loading);
        profileProgress = findViewById(R.id.city_profile_progress);
        tabLayout = findViewById(R.id.city_tabs);
        seekBar = findViewById(R.id.city_range_seek);
        rangeLabel = findViewById(R.id.city_range_label);
        repostView = findViewById(R.id.city_repost_view);
        repostTextView = findViewById(R.id.city_repost_text);
        adapter = new MessageListAdapterHolder(this);
        // The adapter exists before DispatchRunnable runs, because loading blocked users notifies
        // it.
        listView.setAdapter(adapter);

        soundPool = new SoundPool.Builder().build();
        soundPool.setOnLoadCompleteListener(new MessagesSoundLoadListener(this));
        clickSoundId = soundPool.load(this, R.raw.city_click, 1);

        // Preferences, blocked users, the saved range and the 12-hour bonuses.
        new DispatchRunnable(0, this).run();
        // Without the unlock, any saved range is replaced. For example, a saved 5 (24 hours)
        // becomes 2 (3 hours).
        if (!rangeUnlocked) {
            selectedRange = 2;
        }
        // The seek bar position is the RANGE_HOURS index itself.
        seekBar.setProgress(selectedRange);
        seekBar.setOnSeekBarChangeListener(new MessagesSeekBarListener(this));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.city_tab_all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.city_tab_vip));
        defaultTab = tabLayout.getTabAt(0);
        tabLayout.addOnTabSelectedListener(new MessagesTabSelectedListener(this));

        findViewById(R.id.city_menu_button).setOnClickListener(v -> {
            playClickSound();
            drawer.openDrawer(drawerView);
        });
        findViewById(R.id.city_write_button).setOnClickListener(new CityMessagesClickListener(this, 1));
        // The row's repost button fills repostMessageId, repostText and this panel before share
        // can be pressed.
        findViewById(R.id.city_repost_share).setOnClickListener(v -> new RepostMessageTask(this, "").run());
        // Cancel only hides the panel. The repost fields keep their values until the next repost
        // tap.
        findViewById(R.id.city_repost_cancel).setOnClickListener(v -> repostView.setVisibility(View.INVISIBLE));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The oldest row came into view: older messages go below it.
                if (total > 0 && first + visible >= total && !isLoading && !olderLoaded) {
                    // Mode 2 reads the last entry of messageList. The total > 0 test above
                    // guarantees that entry exists, since total counts that same list.
                    loadMessages(2);
                }
            }
        });

        // The ad and profile loads run in the background alongside the first page.
        loadRewardedAd();
        loadProfile();
        // messageList is shared: a city opened before left its messages there.
        reloadMessages();
    }

    public String deviceUserId() {
        return AccountHelper.getUserId(getContentResolver());
    }

    /** Reads the blocked authors; their rows show a notice instead of the message. */
    public void loadBlockedUsers() {
        // Copied into a new set, because the set getStringSet returns must not be modified. The
        // notify redraws rows so that blocked authors' text is swapped for the notice.
        blockedUsers = new HashSet<>(preferences.getStringSet("blockuserid", new HashSet<>()));
        adapter.notifyDataSetChanged();
    }

    /** The time range last chosen on the seek bar. */
    public void loadSettings() {
        // Falls back to position 2 when nothing was saved.
        selectedRange = preferences.getInt("cityrange", 2);
    }

    /** Asks whether this device has a profile; ProfileLoadCallback sets profile. */
    public void loadProfile() {
        // Shown while the profile request is out.
        profileProgress.setVisibility(View.VISIBLE);
        ProfileLoader loader = new ProfileLoader();
        Request request = formRequest(serverUrl + "cities/users/get_profile.php", "user_id", deviceUserId());
        loader.client.newCall(request).enqueue(new ProfileLoadCallback(loader));
    }

    /** Empties the list and loads the first page with the current tab and range. */
    public void reloadMessages() {
        // The range is saved first, so the next start restores it through loadSettings.
        preferences.edit().putInt("cityrange", selectedRange).apply();
        // The label shows hours, not the position. Position 2 puts 3 into the text.
        rangeLabel.setText(getString(R.string.city_range_label, RANGE_HOURS[selectedRange]));
        new VisibilityUpdateRunnable(this, 1).run();
        loadMessages(0);
    }

    /** Asks for a page of messages; the answer goes to MessagesLoadCallback. */
    public void loadMessages(int mode) {
        isLoading = true;
        loadMode = mode;
        // Only a first page starts over. The image marks of the old list are dropped, and older
        // pages may be loaded again.
        if (mode == 0) {
            olderLoaded = false;
            imageMessageIds.clear();
        }
        loadingView.setVisibility(View.VISIBLE);
        // range goes in hours, not as the seek position. before_id is the oldest shown message's
        // id in mode 2 and "0" otherwise.
        Request request = formRequest(serverUrl + "cities/messages/get_messages.php", "user_id", deviceUserId(),
                "lat", String.valueOf(latitude), "lon", String.valueOf(longitude),
                "range", String.valueOf(RANGE_HOURS[selectedRange]), "vip_status", vipStatus, "mode", String.valueOf(mode),
                "last_id", String.valueOf(lastMessageId),
                "before_id", mode == 2 ? messageList.get(messageList.size() - 1).messageId : "0",
                "count", String.valueOf(PAGE_SIZE));
        // The mode travels with the callback, so the answer is placed for the request that made
        // it.
        new OkHttpClient().newCall(request).enqueue(new MessagesLoadCallback(this, mode));
    }

    public String formatMessageText(String text) {
        // Only trims surrounding whitespace.
        return text.trim();
    }

    /** The address a repost shares. */
    public static String buildMessageLink(String messageId) {
        // Uses the static messagesServer. For id 42 the address ends in
        // open_message.php?message_id=42.
        return messagesServer + "cities/messages/open_message.php?message_id=" + messageId;
    }

    /** Opens a message with its comments. */
    public static void openMessage(City_Messages_List_Activity activity, String messageId) {
        Intent intent = new Intent(activity, City_Comments_List_Activity.class);
        intent.putExtra("message_id", messageId);
        intent.putExtra("vip_status", activity.vipStatus);
        // Every entry with a matching id is copied, and the last one wins. With no match, only the
        // id and VIP status are passed.
        for (MessageEntry entry : messageList) {
            if (entry.messageId.equals(messageId)) {
                intent.putExtra("text", entry.text);
                intent.putExtra("user_name", entry.userName);
                intent.putExtra("date", entry.date);
                // Sent as a string, which the comments screen parses back with parseInt.
                intent.putExtra("likes", String.valueOf(entry.likes));
            }
        }
        activity.startActivity(intent);
    }

    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void playClickSound() {
        if (soundLoaded) {
            soundPool.play(clickSoundId, 0.12F, 0.12F, 1, 0, 1.0F);
        }
    }

    public void beforeClick() {
        playClickSound();
    }

    /** The last gate before writing: the network. */
    public void continueAction() {
        // getActiveNetworkInfo gives null with no network at all. Both that case and an
        // unconnected network stop here with a notice.
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            new AlertDialog.Builder(this).setTitle(R.string.attention).setMessage(R.string.city_no_network)
                    .setPositiveButton(R.string.ok, new EmptyClickListener()).show();
            return;
        }
        Intent intent = new Intent(this, City_Create_Message_Activity.class);
        // Coordinates go as strings, which the create screen parses back to doubles.
        intent.putExtra("lat", String.valueOf(latitude));
        intent.putExtra("lon", String.valueOf(longitude));
        intent.putExtra("vip_status", vipStatus);
        startActivity(intent);
    }

    /** The terms of use must be accepted (ticked box) before the first message. */
    public void showTermsDialog() {
        View view = getLayoutInflater().inflate(R.layout.city_dialog_terms, null);
        CheckBox checkBox = view.findViewById(R.id.city_terms_check);
        // The dialog is created before the listeners, so the accept and open handlers get the
        // dialog itself.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.city_terms_accept).setOnClickListener(new TermsAcceptClickListener(this, checkBox, dialog));
        view.findViewById(R.id.city_terms_open).setOnClickListener(new TermsOfUseClickListener(this, dialog));
        dialog.show();
    }

    public void onTermsAccepted() {
        // Accepting the terms goes straight on to the network check.
        continueAction();
    }

    /** Loads the rewarded ad that MessagesRewardedAdListener keeps in rewardedAd. */
    public void loadRewardedAd() {
        RewardedAdLoader loader = new RewardedAdLoader(this);
        loader.setAdLoadListener(new MessagesRewardedAdListener(this));
        loader.loadAd(new AdRequestConfiguration.Builder("demo-rewarded-yandex").build());
    }

    /** Shows the rewarded ad (its reward grants what was requested) and loads the next one. */
    public void showRewardedAd() {
        if (rewardedAd != null) {
            // Cleared right after show, and a fresh ad is loaded, so each ad is shown once. With
            // none loaded yet, the user sees an error instead.
            rewardedAd.show(this);
            rewardedAd = null;
            loadRewardedAd();
        } else {
            showMessage(getString(R.string.AnErrorOccurredDuringTheOperatio));
        }
    }

    /** The 12-hour range bonus: a rewarded ad whose reward ExpiredPremiumListener grants. */
    public void requestBonus() {
        // Each call loads a new ad and shows it as soon as it arrives. A failed load only shows an
        // error message.
        com.google.android.gms.ads.rewarded.RewardedAd.load(this, "ca-app-pub-3940256099942544/5224354917",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
                        ad.show(City_Messages_List_Activity.this, new ExpiredPremiumListener(City_Messages_List_Activity.this));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        showMessage(getString(R.string.AnErrorOccurredDuringTheOperatio));
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the profile screen, the profile is asked for again.
        if (openedProfile) {
            openedProfile = false;
            loadProfile();
        }
        // Back from the terms page, the terms dialog is offered again.
        if (openedTerms) {
            openedTerms = false;
            showTermsDialog();
        }
        // Back from a message the list stays; from anywhere else newer messages go on top.
        if (openingMessage) {
            openingMessage = false;
        } else if (!isLoading) {
            loadMessages(1);
        }
    }

    public static final class MessageEntry {
        public final String date;
        public final String text;
        public final String userName;
        public final String messageId;
        public final long userId;
        public final String userIdText;
        public final int status;
        public final int gender;
        public final int likes;
        public final int reposts;
        public final String avatar;
        public final String cityName;
        /** Base URL and id of the message's image (images/messages/{small,large}/imageId.jpg). */
        public final String server = messagesServer;
        public final String imageId;

        public MessageEntry(String date, String text, String userName, String messageId, long userId, String userIdText,
                            int status, int gender, int likes, int reposts, String avatar, String cityName) {
            this.date = date;
            this.text = text;
            this.userName = userName;
            this.messageId = messageId;
            this.userId = userId;
            this.userIdText = userIdText;
            this.status = status;
            this.gender = gender;
            this.likes = likes;
            this.reposts = reposts;
            this.avatar = avatar;
            this.cityName = cityName;
            // The image id is always the message id. For message 42, the small image is
            // images/messages/small/42.jpg on the server base.
            this.imageId = messageId;
        }
    }

    public final class MessageListAdapterHolder extends ArrayAdapter<MessageEntry> {
        public final City_Messages_List_Activity activity;

        MessageListAdapterHolder(City_Messages_List_Activity activity) {
            // Wraps the static messageList directly, so the list's changes show after a notify.
            super(activity, R.layout.city_message_item, messageList);
            this.activity = activity;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                row = LayoutInflater.from(activity).inflate(R.layout.city_message_item, parent, false);
            }
            MessageEntry entry = getItem(position);
            // A blocked author keeps name, date and counts, but the text is replaced and no image
            // is shown.
            boolean blocked = blockedUsers.contains(entry.userIdText);
            ((TextView) row.findViewById(R.id.city_msg_user)).setText(entry.userName);
            // Only status 1 shows the VIP mark.
            row.findViewById(R.id.city_msg_vip).setVisibility(entry.status == 1 ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.city_msg_city)).setText(entry.cityName);
            ((TextView) row.findViewById(R.id.city_msg_date)).setText(entry.date);
            TextView text = row.findViewById(R.id.city_msg_text);
            text.setText(blocked ? getString(R.string.city_blocked_text) : entry.text);
            text.setOnClickListener(new MessageQuoteClickListener(this, entry));

            ImageView avatar = row.findViewById(R.id.city_msg_avatar);
            // With no avatar path, a drawable is chosen by gender: 1 gives the female one,
            // anything else the male one.
            if (entry.avatar.isEmpty()) {
                avatar.setImageResource(entry.gender == 1 ? R.drawable.city_avatar_female : R.drawable.city_avatar_male);
            } else {
                Picasso.get().load(entry.server + entry.avatar).into(avatar);
            }
            ImageView image = row.findViewById(R.id.city_msg_image);
            // Needs both a non-blocked author and the message id recorded in imageMessageIds.
            // Otherwise the image view is hidden.
            boolean shown = !blocked && imageMessageIds.contains(entry.messageId);
            image.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                Picasso.get().load(entry.server + "images/messages/small/" + entry.imageId + ".jpg").into(image);
                // Listeners are set again on every bind, so a recycled row never keeps the handler
                // of its former message.
                image.setOnClickListener(new ImageOpenClickListener(this, entry));
            }

            ((TextView) row.findViewById(R.id.city_msg_likes)).setText(getString(R.string.city_counts, entry.likes, entry.reposts));
            row.findViewById(R.id.city_msg_reply).setOnClickListener(new MessageReplyClickListener(this, entry));
            // Remembers which message the share button will repost and shows its text in the
            // repost panel.
            row.findViewById(R.id.city_msg_repost).setOnClickListener(v -> {
                playClickSound();
                repostMessageId = entry.messageId;
                repostText = entry.text;
                repostTextView.setText(entry.text);
                repostView.setVisibility(View.VISIBLE);
            });
            // The report / block dialog of the row.
            row.findViewById(R.id.city_msg_more).setOnClickListener(v -> {
                playClickSound();
                reportMessageId = entry.messageId;
                // Read at tap time, so the second item matches the current block list, not the
                // state when the row was drawn.
                boolean isBlocked = blockedUsers.contains(entry.userIdText);
                // Item 0 is always report, and item 1 is block or unblock.
                // ReportOrBlockClickListener is told which one it is.
                String[] items = {getString(R.string.city_report), getString(isBlocked ? R.string.city_unblock : R.string.city_block)};
                new AlertDialog.Builder(activity).setTitle(entry.userName)
                        .setItems(items, new ReportOrBlockClickListener(activity, isBlocked, entry.userIdText))
                        .setNegativeButton(R.string.cancel, new CancelOrNoopClickListener(0)).show();
            });
            return row;
        }
    }

    /** The load of the user's profile. */
    public final class ProfileLoader {
        public final City_Messages_List_Activity activity = City_Messages_List_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
    }

    /** A report of a message (ReportOrBlockClickListener item 0). */
    public final class ReportRequest {
        public final City_Messages_List_Activity activity = City_Messages_List_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
    }
}
