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

import androidx.activity.result.ActivityResult;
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
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.profile.ProfileLoadCallback;

/**
 * The messages written around one city, newest first. The drawer holds the two tabs (all / VIP)
 * and the seek bar of the time range; the write button passes the profile, terms and network gates
 * before the new-message screen opens. Rows open the message (quote, reply), its image, the
 * repost panel and the report/block dialog.
 */
public class City_Messages_List_Activity extends AppCompatActivity {
    /** Entries shown by the list, filled by MessageItemBuilder. */
    public static ArrayList<MessageEntry> messageList = new ArrayList<>();
    /** Base URL the entries build their image and link addresses on (the screen's serverUrl). */
    public static String messagesServer;

    /** Hours of the time ranges the seek bar picks; position 2 (three hours) needs no VIP. */
    public static final int[] RANGE_HOURS = {1, 2, 3, 6, 12, 24};
    /** Messages asked for in one load. */
    public static final int PAGE_SIZE = 20;

    public String serverUrl;
    public double latitude;
    public double longitude;
    public String payStatus;
    public String vipStatus = "0";
    public SharedPreferences preferences;
    /** The user's profile name; null until the server knows a profile for this device. */
    public String profile;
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

    /** 0 first page, 1 newer messages (put on top), 2 older messages (put below). */
    public int loadMode;
    public boolean isLoading;
    /** Bumped by every load, so the answer to a superseded load is dropped. */
    public int loadGeneration;
    public boolean olderLoaded;
    public int firstMessageId;
    public int lastMessageId;
    public int savedPosition;
    public int seekProgress;
    public int selectedRange = 2;

    public String reportMessageId;
    public String repostMessageId;
    public String repostText;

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
        latitude = Double.parseDouble(extra("lat", "0"));
        longitude = Double.parseDouble(extra("lon", "0"));
        payStatus = extra("paystatus", "0");
        if (payStatus.equals("1")) {
            vipActive = true;
            rangeUnlocked = true;
        }
        payLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPayResult);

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
        listView.setAdapter(adapter);

        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        soundPool.setOnLoadCompleteListener(new MessagesSoundLoadListener(this));
        clickSoundId = soundPool.load(this, R.raw.city_click, 1);

        // Preferences, blocked users, the saved range and the 12-hour bonuses.
        new DispatchRunnable(0, this).run();
        if (!rangeUnlocked) {
            selectedRange = 2;
        }
        seekProgress = selectedRange;
        seekBar.setProgress(selectedRange);
        updateRangeLabel();

        tabLayout.addTab(tabLayout.newTab().setText(R.string.city_tab_all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.city_tab_vip));
        defaultTab = tabLayout.getTabAt(0);
        tabLayout.addOnTabSelectedListener(new MessagesTabSelectedListener(this));
        seekBar.setOnSeekBarChangeListener(new MessagesSeekBarListener(this));

        findViewById(R.id.city_menu_button).setOnClickListener(v -> {
            playClickSound();
            drawer.openDrawer(drawerView);
        });
        findViewById(R.id.city_write_button).setOnClickListener(new CityMessagesClickListener(this, 1));
        findViewById(R.id.city_repost_share).setOnClickListener(v -> new RepostMessageTask(this, "").run());
        findViewById(R.id.city_repost_cancel).setOnClickListener(v -> repostView.setVisibility(View.INVISIBLE));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The oldest row came into view: older messages go below it.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !isLoading && !olderLoaded) {
                    loadMessages(2);
                }
            }
        });

        loadRewardedAd();
        loadProfile();
        // messageList is shared: a city opened before left its messages there.
        reloadMessages();
    }

    private String extra(String name, String fallback) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : fallback;
    }

    public String deviceUserId() {
        return AccountHelper.getUserId(getContentResolver());
    }

    /** Reads the blocked authors ("blockuserid"); their rows show a notice instead of the message. */
    public void loadBlockedUsers() {
        blockedUsers = preferences.contains("blockuserid")
                ? new HashSet<>(androidx.appcompat.app.A_2.b(preferences, "blockuserid"))
                : new HashSet<String>();
        adapter.notifyDataSetChanged();
    }

    /** Reads the screen's saved setting: the time range last chosen on the seek bar. */
    public void loadSettings() {
        selectedRange = preferences.getInt("cityrange", 2);
    }

    /** Asks the server whether this device has a profile; ProfileLoadCallback sets profile. */
    public void loadProfile() {
        profileProgress.setVisibility(View.VISIBLE);
        ProfileLoader loader = new ProfileLoader();
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", deviceUserId())
                .build();
        Request request = new Request.Builder().url(serverUrl + "cities/users/get_profile.php").post(body).build();
        loader.client.newCall(request).enqueue(new ProfileLoadCallback(loader));
    }

    /** Empties the list and loads the first page again with the current tab and range. */
    public void reloadMessages() {
        preferences.edit().putInt("cityrange", selectedRange).apply();
        updateRangeLabel();
        new VisibilityUpdateRunnable(this, 1).run();
        loadMessages(0);
    }

    /** Asks the server for a page of messages; the answer goes to MessagesLoadCallback. */
    public void loadMessages(int mode) {
        isLoading = true;
        loadMode = mode;
        loadGeneration++;
        if (mode == 0) {
            olderLoaded = false;
            imageMessageIds.clear();
        }
        loadingView.setVisibility(View.VISIBLE);
        String beforeId = messageList.isEmpty() ? "0" : messageList.get(messageList.size() - 1).messageId;
        MessagesLoader loader = new MessagesLoader(mode, loadGeneration);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", deviceUserId())
                .addFormDataPart("lat", String.valueOf(latitude))
                .addFormDataPart("lon", String.valueOf(longitude))
                .addFormDataPart("range", String.valueOf(RANGE_HOURS[selectedRange]))
                .addFormDataPart("vip_status", vipStatus)
                .addFormDataPart("mode", String.valueOf(mode))
                .addFormDataPart("last_id", String.valueOf(mode == 1 ? lastMessageId : 0))
                .addFormDataPart("before_id", mode == 2 ? beforeId : "0")
                .addFormDataPart("count", String.valueOf(PAGE_SIZE))
                .build();
        Request request = new Request.Builder().url(serverUrl + "cities/messages/get_messages.php").post(body).build();
        loader.client.newCall(request).enqueue(new MessagesLoadCallback(loader));
    }

    public void updateRangeLabel() {
        rangeLabel.setText(getString(R.string.city_range_label, RANGE_HOURS[selectedRange]));
    }

    /** The text as a row shows it: surrounding blank lines and spaces dropped. */
    public String formatMessageText(String text) {
        return text.trim();
    }

    /** The address a repost shares for a message. */
    public static String buildMessageLink(String messageId) {
        return messagesServer + "cities/messages/open_message.php?message_id=" + messageId;
    }

    /** Opens a message with its comments. */
    public static void openMessage(City_Messages_List_Activity activity, String messageId) {
        Intent intent = new Intent(activity, City_Comments_List_Activity.class);
        intent.putExtra("message_id", messageId);
        intent.putExtra("vip_status", activity.vipStatus);
        for (MessageEntry entry : messageList) {
            if (entry.messageId.equals(messageId)) {
                intent.putExtra("text", entry.text);
                intent.putExtra("user_name", entry.userName);
                intent.putExtra("date", entry.date);
                intent.putExtra("likes", String.valueOf(entry.likes));
                break;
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

    /** Tap feedback given before a row or dialog button acts. */
    public void beforeClick() {
        playClickSound();
    }

    /** The last gate before writing: without a network an alert is shown, else the new-message screen opens. */
    public void continueAction() {
        if (!isConnected()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.attention)
                    .setMessage(R.string.city_no_network)
                    .setPositiveButton(R.string.ok, new EmptyClickListener())
                    .create()
                    .show();
            return;
        }
        Intent intent = new Intent(this, City_Create_Message_Activity.class);
        intent.putExtra("lat", String.valueOf(latitude));
        intent.putExtra("lon", String.valueOf(longitude));
        intent.putExtra("vip_status", vipStatus);
        startActivity(intent);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The terms of use must be accepted (ticked box) before the first message is written. */
    public void showTermsDialog() {
        View view = getLayoutInflater().inflate(R.layout.city_dialog_terms, null);
        CheckBox checkBox = view.findViewById(R.id.city_terms_check);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.city_terms_accept).setOnClickListener(new TermsAcceptClickListener(this, checkBox, dialog));
        view.findViewById(R.id.city_terms_open).setOnClickListener(new TermsOfUseClickListener(this, dialog));
        dialog.show();
    }

    public void onTermsAccepted() {
        continueAction();
    }

    /** Loads the rewarded ad that MessagesRewardedAdListener keeps in rewardedAd. */
    public void loadRewardedAd() {
        RewardedAdLoader loader = new RewardedAdLoader(this);
        loader.setAdLoadListener(new MessagesRewardedAdListener(this));
        loader.loadAd(new AdRequestConfiguration.Builder("demo-rewarded-yandex").build());
    }

    /** Shows the loaded rewarded ad (its reward grants what was requested) and loads the next one. */
    public void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this);
            rewardedAd = null;
            loadRewardedAd();
        } else {
            showMessage(getString(R.string.AnErrorOccurredDuringTheOperatio));
        }
    }

    /** Asks for the 12-hour range bonus: a rewarded ad whose reward ExpiredPremiumListener grants. */
    public void requestBonus() {
        com.google.android.gms.ads.rewarded.RewardedAd.load(this, "ca-app-pub-3940256099942544/5224354917",
                new AdRequest.Builder().build(), new BonusAdLoadCallback());
    }

    /** The payment screen's answer: only a paid one ("paystatus" "1") turns VIP and the ranges on. */
    public void onPayResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null && "1".equals(data.getStringExtra("paystatus"))) {
            payStatus = "1";
            vipActive = true;
            rangeUnlocked = true;
            showMessage(getString(R.string.success_vip_status));
        }
    }

    /** The report / block dialog of a row. */
    public void showMessageActions(MessageEntry entry) {
        playClickSound();
        reportMessageId = entry.messageId;
        boolean blocked = blockedUsers.contains(entry.userIdText);
        String[] items = {getString(R.string.city_report), getString(blocked ? R.string.city_unblock : R.string.city_block)};
        new AlertDialog.Builder(this)
                .setTitle(entry.userName)
                .setItems(items, new ReportOrBlockClickListener(this, blocked, entry.userIdText))
                .setNegativeButton(R.string.cancel, new CancelOrNoopClickListener(0))
                .create()
                .show();
    }

    /** Shows the repost panel for a row; its share button runs RepostMessageTask. */
    public void showRepost(MessageEntry entry) {
        playClickSound();
        repostMessageId = entry.messageId;
        repostText = entry.text;
        repostTextView.setText(entry.text);
        repostView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (openedProfile) {
            openedProfile = false;
            loadProfile();
        }
        if (openedTerms) {
            openedTerms = false;
            showTermsDialog();
        }
        // Back from a message the list stays as it was; from anywhere else newer messages are added on top.
        if (openingMessage) {
            openingMessage = false;
        } else if (!isLoading) {
            loadMessages(1);
        }
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /** One message of the list. */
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
        public final String server;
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
            this.server = messagesServer;
            this.imageId = messageId;
        }
    }

    /** The list's adapter over messageList. */
    public final class MessageListAdapterHolder extends ArrayAdapter<MessageEntry> {
        public final City_Messages_List_Activity outer;

        MessageListAdapterHolder(City_Messages_List_Activity outer) {
            super(outer, R.layout.city_message_item, messageList);
            this.outer = outer;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(outer).inflate(R.layout.city_message_item, parent, false);
            MessageEntry entry = getItem(position);
            boolean blocked = outer.blockedUsers.contains(entry.userIdText);
            ((TextView) row.findViewById(R.id.city_msg_user)).setText(entry.userName);
            row.findViewById(R.id.city_msg_vip).setVisibility(entry.status == 1 ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.city_msg_city)).setText(entry.cityName);
            ((TextView) row.findViewById(R.id.city_msg_date)).setText(entry.date);
            TextView text = row.findViewById(R.id.city_msg_text);
            text.setText(blocked ? outer.getString(R.string.city_blocked_text) : entry.text);
            text.setOnClickListener(new MessageQuoteClickListener(this, entry));

            ImageView avatar = row.findViewById(R.id.city_msg_avatar);
            if (entry.avatar.isEmpty()) {
                avatar.setImageResource(entry.gender == 1 ? R.drawable.city_avatar_female : R.drawable.city_avatar_male);
            } else {
                Picasso.get().load(entry.server + entry.avatar).placeholder(R.drawable.city_avatar_male).into(avatar);
            }
            ImageView image = row.findViewById(R.id.city_msg_image);
            if (!blocked && outer.imageMessageIds.contains(entry.messageId)) {
                image.setVisibility(View.VISIBLE);
                Picasso.get().load(entry.server + "images/messages/small/" + entry.imageId + ".jpg")
                        .placeholder(R.drawable.city_image_placeholder).into(image);
                image.setOnClickListener(new ImageOpenClickListener(this, entry));
            } else {
                image.setVisibility(View.GONE);
                image.setOnClickListener(null);
            }

            ((TextView) row.findViewById(R.id.city_msg_likes)).setText(outer.getString(R.string.city_likes, entry.likes));
            ((TextView) row.findViewById(R.id.city_msg_reposts)).setText(outer.getString(R.string.city_reposts, entry.reposts));
            row.findViewById(R.id.city_msg_reply).setOnClickListener(new MessageReplyClickListener(this, entry));
            row.findViewById(R.id.city_msg_repost).setOnClickListener(v -> outer.showRepost(entry));
            row.findViewById(R.id.city_msg_more).setOnClickListener(v -> outer.showMessageActions(entry));
            return row;
        }
    }

    /** One load of messages: its mode, its generation and its client. */
    public final class MessagesLoader {
        public final City_Messages_List_Activity outer = City_Messages_List_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
        public final int mode;
        public final int generation;

        MessagesLoader(int mode, int generation) {
            this.mode = mode;
            this.generation = generation;
        }
    }

    /** The load of the user's profile. */
    public final class ProfileLoader {
        public final City_Messages_List_Activity outer = City_Messages_List_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
    }

    /** A report of a message (ReportOrBlockClickListener item 0). */
    public final class ReportRequest {
        public final City_Messages_List_Activity outer = City_Messages_List_Activity.this;
        public final OkHttpClient client = new OkHttpClient();
    }

    /** Shows the bonus ad once loaded; its reward goes to ExpiredPremiumListener. */
    public final class BonusAdLoadCallback extends RewardedAdLoadCallback {
        @Override
        public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
            ad.show(City_Messages_List_Activity.this, new ExpiredPremiumListener(City_Messages_List_Activity.this));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            showMessage(getString(R.string.AnErrorOccurredDuringTheOperatio));
        }
    }
}
