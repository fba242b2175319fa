/*
 * Runs the main map screen. onCreate restores the stored language and the saved place before
 * inflating the layout, looks up views and hands setup to ActivityInitializer, which ends in
 * continueSetup to load the map, sign-in and the connectivity check. Location fixes arrive in
 * onLocationUpdated, which moves the camera while following, restarts the pulse circle and starts
 * the first SyncTask. The sync's answer fills users and posts, and update redraws the markers from
 * them in the current map mode. Server requests go through call and ServerTask, whose OkHttp
 * callbacks run on a background thread and reach the views through runOnUiThread. Most state lives
 * in public fields shared with the handler classes, so the order in which flags such as
 * syncPending, followMyLocation and cameraAnimating are set matters to those handlers.
 */
package tat.example.ildar.seer;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.ump.ConsentInformation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.account.AccountHelper;
import app.handlers.ActivityInitializer;
import app.handlers.ActivityStartupTask;
import app.handlers.AdSetupRunnable;
import app.handlers.BackgroundSendRunnable;
import app.handlers.CircleRadiusAnimator;
import app.handlers.ConnectivityOrHashtagClickListener;
import app.handlers.DialogDismissListener;
import app.handlers.DialogDismissListener2;
import app.handlers.DismissDialogListener;
import app.handlers.GoogleSignInInitializer;
import app.handlers.HashtagRenameDialogListener;
import app.handlers.HideViewRunnable;
import app.handlers.InterstitialLoadCallback;
import app.handlers.InterstitialShowListener;
import app.handlers.LocationNavigate50Listener;
import app.handlers.LocationNavigate60Listener;
import app.handlers.LocationNavigate70Listener;
import app.handlers.LocationOption30Listener;
import app.handlers.LocationOption40Listener;
import app.handlers.LocationOption41Listener;
import app.handlers.LocationOption80Listener;
import app.handlers.LocationSuccessListener;
import app.handlers.LocationUpdateCallback;
import app.handlers.MainActivityInitializer;
import app.handlers.MapFragmentLoader;
import app.handlers.MapLocationDialogListener;
import app.handlers.MultiChoiceClickListener;
import app.handlers.OptionsToggleClickListener;
import app.handlers.PreferenceSaveTask;
import app.handlers.ProfileDialogListener;
import app.handlers.ShareLocationClickListener;
import app.handlers.SwitchClickListener;
import app.handlers.SwitchDialogClickListener;
import app.handlers.VisibilityUpdateRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tat.example.ildar.seer.cities.Cities_List_Activity;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.groups.Groups_List_Activity;

/**
 * The launcher screen: the map with the user's position and the road posts users report, the menu,
 * options and language panels, the bottom sheet of a chosen place, ads, speech and messages.
 * ActivityInitializer sets the views up; MainActivityInitializer repeats the startup work on resume.
 */
public class Main_Activity extends AppCompatActivity {

    /** Log level of the screen's handlers. */

    public String serverUrl;
    /**
     * One client for every request of the screen, since call builds all of them on it; they share
     * its connection pool.
     */
    public final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Set from deviceUserId in onCreate. It is sent as user_id by call, and it keeps the user's
     * own entry out of update and out of the receivers dialog.
     */
    public String userId;
    /**
     * Filled by SyncTask from the answer's me object. It stays empty until then, which makes
     * MessageSender.start ask for a profile first.
     */
    public String myName = "";
    public String myPhoto = "";
    public GoogleSignInAccount googleAccount;

    // Stored settings and launch flags
    public SharedPreferences settings;
    /**
     * Shown by openMenu in the launches line.
     */
    public int startCount;
    public boolean toldFriends;
    public boolean likedApp;
    public boolean likeAppSuccessful;
    public boolean voiceEnabled = true;
    public boolean notificationsEnabled = true;
    /**
     * Speed, in the unit chosen by useMiles, above which onLocationUpdated speaks a warning; a
     * value of 0 or less turns the warning off.
     */
    public float speedThreshold;
    /**
     * When true, speeds are shown in miles per hour, otherwise in kilometres per hour
     * (onLocationUpdated).
     */
    public boolean useMiles;
    public String speedUnit = "";
    public boolean trafficInfoEnabled = true;
    public int energySaveMode = 1;
    public boolean mapTilt;
    /**
     * 1 is all, 2 is the users around and 3 is the posts alone (update); updateControls stores a
     * change under "rezhim".
     */
    public int mapMode = 1;
    public int zoomLevel = 13;
    public boolean zoomLevelSaved;
    public boolean showStaticMarkers = true;
    public boolean showStaticPosts = true;
    public boolean showMobileCameras = true;
    public boolean showPolice = true;
    public boolean showMotorPatrols = true;
    public boolean showAccidents = true;
    public boolean showWeighStations = true;
    public boolean showRoadworks = true;
    public boolean showTextMessages = true;
    /**
     * update hides every post whose type equals one of these five values. While a filter holds 0,
     * posts of type 0 or with no type are hidden too, since optInt gives 0 for a missing type.
     */
    public int staticMarkerFilter;
    public int staticPostFilter;
    public int mobileCameraFilter;
    public int policeFilter;
    public int motorPatrolFilter;

    // Views looked up by ActivityInitializer
    public ImageView shareImage;
    public ImageView micImage;
    public ImageView circleImage;
    public Button menuButton;
    public Button listButton;
    public Button continentButton;
    public Button enchatButton;
    public Button forAllButton;
    public Button hashtagButton;
    public Button adsapButton;
    public Button sendButton;
    public Button deleteButton;
    public Button optionsButton;
    public TextView profileButton;
    public TextView editUserButton;
    public TextView changePasswordButton;
    public TextView suggestButton;
    public TextView exitButton;
    public TextView countryButton;
    public TextView tellFriendsButton;
    public TextView helpButton;
    public TextView myAnswerText;
    public TextView myQuestionText;
    public TextView myCounterText;
    public TextView myDateText;
    public TextView rightText;
    public TextView leftText;
    public TextView myNicknameText;
    public TextView myCountryText;
    public TextView myQuestionSettingText;
    public TextView myQuestionNicknameText;
    public TextView myGroupText;
    public ImageView myAvatarImage;
    public CoordinatorLayout coordinatorLayout;
    public Button chatButton;
    public View locationButton;
    public Button complainButton;
    public Button pickButton;
    public Button deletePostButton;
    public TextView locNameText;
    public TextView clickLocationText;
    public ImageView nextCityImage;
    public TextView langHeaderText;
    public TextView dialogLangArText, dialogLangBnText, dialogLangDeText, dialogLangEnText, dialogLangEsText,
            dialogLangFaText, dialogLangFrText, dialogLangHiText, dialogLangIdText, dialogLangPtBrText,
            dialogLangRuText, dialogLangTrText, dialogLangUrText;
    public TextView langArText, langBnText, langDeText, langEnText, langEsText, langFaText, langFrText,
            langHiText, langIdText, langPtBrText, langRuText, langTrText, langUrText;
    public TextView imageArText, imageBnText, imageDeText;
    public TextView imageEnView, imageEsView, imageFaView, imageFrView, imageHiView, imageIdView,
            imagePtBrView, imageRuView, imageTrView, imageUrView;
    public Button dialogMainArButton, dialogMainBnButton, dialogMainDeButton, dialogMainEnButton,
            dialogMainEsButton, dialogMainFaButton, dialogMainFrButton, dialogMainHiButton,
            dialogMainIdButton, dialogMainPtBrButton;

    // Views looked up by onCreate
    public Button modeButton;
    public View chatIndicator;
    public View menuPanel;
    public View optionsPanel;
    public View optionsShade;
    public View languageDialog;
    public TextView statusText;
    public ProgressBar progressView;
    public TextView progressLabel;
    public ProgressBar progressBar;
    public View controlsRightView, controlsLeftView, topBarView, controlsBottomView, optionsView, enchatView, sendView;

    // Panels and dialogs
    public boolean menuShown;
    public boolean optionsShown;
    public int optionsPage;
    public EditText messageInput;
    public String messageText = "";
    public EditText dialogEditText;
    public EditText placeNameInput;
    public String placeName = "";
    public String lastActionLabel = "";
    public ProgressDialog progressDialog;
    public boolean profileOpened;
    public boolean termsOfUseOpened;
    public boolean connectivityPanelOpened;
    public AlertDialog connectivityDialog;
    /** The options panel's boxes, one for each key of OPTION_KEYS. */
    public CheckBox[] optionChecks;
    /**
     * Settings keys of the option boxes, in the same order as optionChecks. onResume pairs the two
     * by index, so both must keep the same length and order.
     */
    public static final String[] OPTION_KEYS = {"stac_markers", "stac_post", "mob_camera", "mob_dps", "mob_motobat", "mob_dtp", "maptilt"};
    /** The send to run once the terms of use are accepted, or null. */
    public MessageSender pendingSender;

    // Sounds and speech
    public MediaPlayer mediaPlayer;
    public SoundPool soundPool;
    public int catchSoundId;
    public int dragSoundId;
    public boolean soundLoaded;
    public TextToSpeech textToSpeech;
    public boolean ttsReady;
    public boolean ttsPending;
    public boolean ttsInstallRequested;
    /**
     * The last text given to speak; the mic button speaks it again.
     */
    public String lastSpokenText = "";

    // The languages that the language views and buttons switch to
    public String languageAr = "ar";
    public String languageBn = "bn";
    public String languageDe = "de";
    public String languageEn = "en";
    public String languageEs = "es";
    public String languageFa = "fa";
    public String languageFr = "fr";
    public String languageHi = "hi";
    public String languageId = "in";
    public String languagePtBr = "pt-BR";
    public String languageRu = "ru";
    public String languageTr = "tr";
    public String languageUr = "ur";
    /** Pages of the server that openLink opens in the browser. */
    public String termsLink;
    /**
     * Built in onCreate with the encoded user id, so userId must be set before it.
     */
    public String commentsLink;

    // The place in the bottom sheet, and the next post's title and detail (ActivityRefreshRunnable)
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Becomes null once the sheet is hidden (MainBottomSheetCallback), and then complain and
     * delete do nothing.
     */
    public LatLng selectedLocation;
    public String currentPrimary = "";
    public String currentSecondary = "";
    /**
     * Filled by prepareNext from the post after selectedPost, wrapping round to the first post.
     */
    public String nextPrimary = "";
    public String nextSecondary = "";
    /** Index in posts of the place in the bottom sheet, -1 for a place chosen on the map. */
    public int selectedPost = -1;
    /** The id that the sync gave the post in the bottom sheet, "" for a place chosen on the map. */
    public String shownPostId = "";

    // Map
    public GoogleMap map;
    public Marker marker;
    public Circle pulseCircle;
    public Circle areaCircle;
    public ValueAnimator pulseAnimator;
    /**
     * One shared callback, so every animateCamera clears cameraAnimating when the animation ends
     * or is cancelled.
     */
    public final GoogleMap.CancelableCallback cameraCallback = new CameraCallback();
    /**
     * True while an animateCamera started by moveCameraTo runs. Meanwhile onLocationUpdated leaves
     * the camera alone, so a fix does not cut the animation short.
     */
    public boolean cameraAnimating;
    /**
     * Set when the camera is moved to something other than the user's position; follow clears it
     * when following resumes.
     */
    public boolean cameraMovedByUser;
    /**
     * While true, each fix moves the camera to the user. Showing a post or a place, or tapping the
     * circle button, turns it off.
     */
    public boolean followMyLocation = true;
    /**
     * The zoom reused by follow, showPost and navigateToLocation. CameraCallback reads it back
     * from the camera after each finished animation.
     */
    public float cameraZoom = 16.0F;
    public float cameraTilt;
    public double myLatitude;
    public double myLongitude;
    /**
     * False until the first fix. onLocationUpdated uses its change to start the first sync, and
     * SyncTask sends it as has_location.
     */
    public boolean hasMyLocation;
    /**
     * Set by runStartupStep when showPlace has stored a place with save.
     */
    public boolean hasSavedLocation;
    public double savedLatitude;
    public double savedLongitude;
    /**
     * Radius of the saved place's area circle in metres, the unit of Circle radii in the Maps SDK
     * (showLocationArea).
     */
    public double locationRadius = 300.0;
    public int areaStyle = Color.argb(120, 33, 150, 243);
    public boolean locationPermissionGranted;
    public boolean groupModeEnabled;
    /** The map mode the markers were last drawn in (updateControls). */
    public int shownMapMode = 1;
    /**
     * Every marker that update drew, so the next update can remove them all. Post markers carry
     * their JSONObject as their tag; user markers get no tag.
     */
    public final List<Marker> markers = new ArrayList<>();

    // Location
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Non-null once location updates were asked for; onDestroy removes the updates through it.
     */
    public LocationUpdateCallback locationCallback;
    public LocationRequest locationRequest;
    /**
     * Must be built before startLocationUpdates; while it is null, that method does nothing.
     */
    public LocationSettingsRequest locationSettingsRequest;
    public boolean locationUpdatesStarted;
    public boolean permissionRequested;
    public Location lastLocation;

    // Consent and ads
    public ConsentInformation consentInformation;
    public boolean consentRequested;
    public boolean consentObtained;
    public boolean consentGathered;
    public boolean adsAllowed;
    public boolean adsEnabled;
    public boolean adsInitialized;
    public boolean adNetworkAvailable = true;
    public InterstitialAd interstitialAd;
    public boolean interstitialLoaded;
    public boolean interstitialShown;
    public boolean interstitialOnScreen;
    public int interstitialShowCount;
    public long lastInterstitialTime;
    public boolean useYandexAds;
    public com.yandex.mobile.ads.interstitial.InterstitialAd yandexInterstitial;
    public boolean openChatAfterAd;
    public boolean openMenuAfterAd;
    public boolean openListAfterAd;
    public boolean openPageAfterAd;
    public boolean openDialogAfterAd;
    public AdView bannerView;
    public AdRequest bannerRequest;
    public ArrayList<String> testDeviceIds = new ArrayList<>();

    // Review
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;
    public boolean reviewInfoReady;

    // What the server told at the last sync
    public boolean online;
    /**
     * True until a sync starts. It is set again after a failed sync or after a return from the
     * profile screen, so that a later sync runs.
     */
    public boolean syncPending = true;
    public boolean updatePending;
    public boolean restartPending;
    /**
     * Set by the first successful sync. Before that, MessageSender.start does not open the
     * receivers dialog.
     */
    public boolean usersListLoaded;
    public boolean chatAvailable;
    public boolean userBlocked;
    public boolean postsBlocked;
    /**
     * Replaced as a whole by fill at each sync. update, openMenu and the receivers dialog read it.
     */
    public final List<JSONObject> users = new ArrayList<>();
    /**
     * Posts in the order the server sent them. selectedPost indexes this list, so after a sync it
     * points at whichever post now has that index.
     */
    public final List<JSONObject> posts = new ArrayList<>();
    /**
     * Id of the user's last question, from the sync; OptionTask deletes that question and clears
     * this to "".
     */
    public String myQuestionId = "";

    /** The send in progress, whose handler sendMessage reports to. */
    public ProgressHandler currentSend;

    /**
     * The order of the steps matters. The language is applied before setContentView so the
     * inflated texts use it. serverUrl and userId come before the links built from them. The views
     * looked up here must exist before ActivityInitializer and updateControls use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language before the layout, so its texts come in that language.
        new ActivityStartupTask(this, 1).run();
        setContentView(R.layout.main_activity);
        serverUrl = getString(R.string.server_url);
        termsLink = serverUrl + "main/terms_of_use.php";
        userId = deviceUserId();
        commentsLink = serverUrl + "main/messages/my_messages.php?user_id=" + Uri.encode(userId);
        // Read once here. continueSetup shows the connectivity dialog when it is false, and
        // onResume reads it again.
        online = isNetworkAvailable();
        modeButton = findViewById(R.id.for_all);
        chatIndicator = findViewById(R.id.main_chat_indicator);
        menuPanel = findViewById(R.id.main_menu_panel);
        optionsPanel = findViewById(R.id.main_options_panel);
        optionsShade = findViewById(R.id.main_options_shade);
        languageDialog = findViewById(R.id.main_language_dialog);
        statusText = findViewById(R.id.main_status);
        progressView = findViewById(R.id.main_progress);
        progressLabel = findViewById(R.id.main_progress_label);
        progressBar = findViewById(R.id.main_send_progress);
        controlsRightView = findViewById(R.id.main_controls_right);
        controlsLeftView = findViewById(R.id.main_controls_left);
        topBarView = findViewById(R.id.main_top_bar);
        controlsBottomView = findViewById(R.id.main_controls_bottom);
        optionsView = findViewById(R.id.options);
        enchatView = findViewById(R.id.enchat);
        sendView = findViewById(R.id.send);
        // Fills the remaining view fields, such as circleImage and micImage, which the listeners
        // below need to be non-null.
        new ActivityInitializer(this).run();
        circleImage.setOnClickListener(v -> follow());
        micImage.setOnClickListener(v -> speak(lastSpokenText));
        findViewById(R.id.main_language_close).setOnClickListener(v -> languageDialog.setVisibility(View.GONE));
        optionsShade.setOnClickListener(new OptionsToggleClickListener(this, 0));
        // The box order must match OPTION_KEYS, since onResume pairs them by index.
        optionChecks = new CheckBox[]{findViewById(R.id.main_opt_static), findViewById(R.id.main_opt_posts),
                findViewById(R.id.main_opt_cameras), findViewById(R.id.main_opt_police), findViewById(R.id.main_opt_moto),
                findViewById(R.id.main_opt_accidents), findViewById(R.id.main_opt_tilt)};
        // Both mapMode and shownMapMode start at 1, so unless setup changed mapMode, this first
        // call only sets the follow alpha, the mode button and the status text, with no save or
        // redraw.
        updateControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the speech engine's store page, the connectivity panel or the profile screen.
        if (ttsInstallRequested) {
            // Cleared first, so the retry is flagged only once for each visit to the store page.
            ttsInstallRequested = false;
            ttsPending = true;
        }
        // The dialog is closed only once the network is back; otherwise it stays open.
        if (connectivityPanelOpened && isNetworkAvailable()) {
            connectivityPanelOpened = false;
            connectivityDialog.dismiss();
        }
        // A profile edited on the other screen can change the name and photo that the sync brings
        // back, so a new sync is flagged.
        if (profileOpened) {
            profileOpened = false;
            syncPending = true;
        }
        // Read before MainActivityInitializer so that it sees the current connection.
        online = isNetworkAvailable();
        new MainActivityInitializer(this).run();
        // The options panel's boxes as the settings say; a tick saves its key and redraws the map.
        for (int i = 0; i < optionChecks.length; i++) {
            String key = OPTION_KEYS[i];
            // The listener is removed before setChecked, so restoring the stored value does not
            // save it back or redraw the map.
            optionChecks[i].setOnCheckedChangeListener(null);
            // With nothing stored, the six type boxes come ticked and the tilt box unticked.
            optionChecks[i].setChecked(settings.getBoolean(key, !key.equals("maptilt")));
            // A new listener replaces the old one on each resume, and key is captured separately
            // for each box.
            optionChecks[i].setOnCheckedChangeListener((box, checked) -> {
                playClickSound();
                saveBoolean(key, checked);
                // Marks the map for redrawing before the initializer runs again with the new
                // setting.
                updatePending = true;
                new MainActivityInitializer(this).run();
            });
        }
    }

    @Override
    protected void onDestroy() {
        // locationCallback is non-null only once updates were requested, so otherwise nothing is
        // removed.
        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        // Releases the speech engine, but only if speech was set up.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1: PermissionRequestRunnable's location request.
        if (requestCode == 1 && hasLocationPermission()) {
            // Either fine or coarse access is enough: the map's own location layer is turned on
            // and the settings check for updates starts.
            locationPermissionGranted = true;
            if (map != null) {
                map.setMyLocationEnabled(true);
            }
            startLocationUpdates();
        }
    }

    /** ActivityInitializer's last step: the map, the signed-in account, the content views, the connectivity check. */
    public void continueSetup() {
        locationPermissionGranted = hasLocationPermission();
        // Until the map arrives, map stays null, and update, moveCameraTo and onLocationUpdated
        // check for that.
        new MapFragmentLoader(this).run();
        new GoogleSignInInitializer(this).run();
        runOnUiThread(new VisibilityUpdateRunnable(this, 0));
        // Uses the online value read in onCreate.
        if (!online) {
            showConnectivityDialog();
        }
    }

    /** ActivityStartupTask mode 1, before the layout: the stored language and the saved place. */
    public static void runStartupStep(Main_Activity activity) {
        // Assigned here before the layout. onResume, changeLanguage and showPlace rely on it being
        // set.
        activity.settings = activity.getSharedPreferences("mysettings", MODE_PRIVATE);
        String language = activity.settings.getString("language", "");
        // An empty stored value keeps the device locale.
        if (language.length() > 0) {
            activity.applyLocale(toLocale(language));
        }
        // place_lon is read only when place_lat exists; showPlace always writes the two together.
        if (activity.settings.contains("place_lat")) {
            activity.hasSavedLocation = true;
            // Doubles are kept as their raw long bits because SharedPreferences has no double
            // type. showPlace writes them the same way, so both sides must keep this encoding.
            activity.savedLatitude = Double.longBitsToDouble(activity.settings.getLong("place_lat", 0L));
            activity.savedLongitude = Double.longBitsToDouble(activity.settings.getLong("place_lon", 0L));
        }
    }

    /**
     * The arguments are value then key, unlike saveBoolean; apply writes in the background.
     */
    public void saveInt(int value, String key) {
        // Looked up again each time, so this works even before runStartupStep has run.
        settings = getSharedPreferences("mysettings", MODE_PRIVATE);
        settings.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        new PreferenceSaveTask(this, key, value).run();
    }

    public void saveFlag(String key, boolean value) {
        saveBoolean(key, value);
    }

    public void saveSetting(int value, String key) {
        saveInt(value, key);
    }

    /** The user id the server knows the device by (not Context.getUserId). */
    public String deviceUserId() {
        // The id comes from AccountHelper through the content resolver. It is the user_id of every
        // request and part of the comments link.
        return AccountHelper.getUserId(getContentResolver());
    }

    public void playClickSound() {
        // Nothing plays until soundLoaded is set, so clicks before the sounds load are silent. The
        // arguments are left and right volume 0.12, priority 1, no loop and normal rate.
        if (soundLoaded) {
            soundPool.play(catchSoundId, 0.12F, 0.12F, 1, 0, 1.0F);
        }
    }

    /** Click of a dialog button or a link. */
    public void onUiClick() {
        // Closes the keyboard first, so a dialog's text field does not leave it open.
        hideKeyboard();
        playClickSound();
    }

    /** Tap on a map control: the drag sound plays and an open menu closes. */
    public void handleButtonTap() {
        if (soundLoaded) {
            soundPool.play(dragSoundId, 0.12F, 0.12F, 1, 0, 1.0F);
        }
        // Any control tap closes the menu, so it never stays open behind another action.
        if (menuShown) {
            menuShown = false;
            menuPanel.setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * A dialog that can only be dismissed, used for notices such as the users-list check in
     * MessageSender.start.
     */
    public void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, new DismissDialogListener(this)).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** Logs a named event of the screen (the analytics of a device). */
    public void logEvent(String name) {
        Log.d("Seer", "event " + name);
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo gives null when there is no network. Being connected means the link
        // is up, not that the server answers.
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The no-connection dialog: its positive button opens the connectivity panel, the other closes it. */
    public void showConnectivityDialog() {
        // Kept in connectivityDialog so that onResume can dismiss it once isNetworkAvailable is
        // true again. The negative button goes to HashtagRenameDialogListener in mode 0.
        connectivityDialog = new AlertDialog.Builder(this).setTitle(R.string.main_no_connection_title)
                .setMessage(R.string.main_no_connection_text).setPositiveButton(R.string.main_open_settings, null)
                .setNegativeButton(R.string.cancel, new HashtagRenameDialogListener(this, 0)).show();
        // Set on the shown button, so the dialog stays open while the panel is opened.
        connectivityDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                v -> new ConnectivityOrHashtagClickListener(this, 0).onClick(connectivityDialog, AlertDialog.BUTTON_POSITIVE));
    }

    /** Speaks the text when the engine is ready and voice is on; otherwise plays the alert sound. */
    public void speak(String text) {
        // Stored even when nothing is spoken, so the mic button repeats the latest text.
        lastSpokenText = text;
        if (ttsReady && voiceEnabled) {
            // QUEUE_FLUSH drops any speech still playing, so only the newest text is heard.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "main");
        } else if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /** Switches the screen and the speech to the language, e.g. "pt-BR", stores it and restarts the screen. */
    public void changeLanguage(String language) {
        // Stored first, so runStartupStep applies it again when the screen is recreated.
        settings.edit().putString("language", language).apply();
        applyLocale(toLocale(language));
        languageDialog.setVisibility(View.GONE);
        restartPending = true;
        // restartPending is set before the initializer runs so that this run sees it; the
        // initializer is posted to the UI thread.
        runOnUiThread(new MainActivityInitializer(this));
    }

    public void openLink(String link) {
        // Opens termsLink or commentsLink in whatever app handles the link.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** "pt-BR" gives the locale pt_BR; "de" gives de. */
    public static Locale toLocale(String language) {
        // Only the first dash splits the text: "zh-Hant-TW" gives language zh and country
        // "Hant-TW".
        int dash = language.indexOf('-');
        return dash < 0 ? new Locale(language) : new Locale(language.substring(0, dash), language.substring(dash + 1));
    }

    private void applyLocale(Locale locale) {
        // Locale.setDefault also changes what getDisplayCountry shows in openMenu and the default
        // of String.format. That is why formatPosition and shareLocation fix Locale.US.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        // Updates the resources in place so that getString picks up the new language. Views
        // already inflated keep their old texts until restart.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /** Recreates the screen, so its texts come again from the resources of the chosen language. */
    public void restart() {
        // recreate runs onCreate again, which reads the stored language before the layout.
        recreate();
    }

    /** Shows the post that ActivityRefreshRunnable made current in the bottom sheet and on the map. */
    public void reload() {
        // With no posts there is nothing to show, and the sheet stays as it is.
        if (posts.isEmpty()) {
            return;
        }
        // Moves to the post after the current one and wraps round. With selectedPost -1 (a map
        // place) it shows post 0; with 5 posts and selectedPost 4 it also shows post 0.
        showPost((selectedPost + 1) % posts.size(), currentPrimary, currentSecondary);
    }

    /** Shows the post at index in the bottom sheet and on the map (reload, and a tapped marker: MainActivityRef). */
    public void showPost(int index, String title, String detail) {
        // Set before showInSheet, which reads it to pick shownPostId, and before prepareNext,
        // which takes the post after it.
        selectedPost = index;
        JSONObject post = posts.get(selectedPost);
        LatLng position = new LatLng(post.optDouble("lat"), post.optDouble("lon"));
        showInSheet(position, title, detail);
        prepareNext();
        // Keeps the current zoom and tilt, with the map facing north.
        moveCameraTo(position, 0.0F, cameraZoom, cameraTilt);
        // Following stops, so the next fix does not pull the camera back to the user.
        followMyLocation = false;
        cameraMovedByUser = true;
        // Refreshes the follow button's alpha to show that following is off.
        updateControls();
    }

    /** The title and the detail of the post after the one in the bottom sheet. */
    public void prepareNext() {
        if (!posts.isEmpty()) {
            // Wraps round, so with one post the next post is that same post, and with selectedPost
            // -1 it is post 0.
            JSONObject next = posts.get((selectedPost + 1) % posts.size());
            nextPrimary = next.optString("text");
            // The detail is the position text, for example "1.23457, -2.50000".
            nextSecondary = formatPosition(new LatLng(next.optDouble("lat"), next.optDouble("lon")));
        }
    }

    public void openMenu() {
        menuShown = true;
        menuPanel.setVisibility(View.VISIBLE);
        // The texts are filled at each opening, so they show the latest sync and the current
        // launch count.
        myNicknameText.setText(myName.length() > 0 ? myName : getString(R.string.main_no_name));
        myGroupText.setText(getString(R.string.main_users_near, users.size()));
        // The default locale's country, which changeLanguage sets. After changeLanguage("de") the
        // locale has no country, so this text is empty.
        myCountryText.setText(Locale.getDefault().getDisplayCountry());
        myCounterText.setText(getString(R.string.main_launches, startCount));
    }

    /** The cities list (list button). */
    public void openList() {
        // The coordinates go as strings in the "lat" and "lon" extras, the same way as in openPage
        // and openChat.
        open(Cities_List_Activity.class, String.valueOf(myLatitude), String.valueOf(myLongitude));
    }

    /** The groups list (continent button). */
    public void openPage() {
        open(Groups_List_Activity.class, String.valueOf(myLatitude), String.valueOf(myLongitude));
    }

    /** The language dialog (country button). */
    public void openDialog() {
        languageDialog.setVisibility(View.VISIBLE);
    }

    /** The chat of the place where the user is. */
    public void openChat() {
        // Unlike OpenChatTask, this opens with the device's own coordinates and does not ask the
        // server.
        open(City_Messages_List_Activity.class, String.valueOf(myLatitude), String.valueOf(myLongitude));
    }

    /**
     * Both extras are strings, so the receiving screens must parse them.
     */
    private void open(Class<?> screen, String latitude, String longitude) {
        startActivity(new Intent(this, screen).putExtra("lat", latitude).putExtra("lon", longitude));
    }

    /**
     * Refreshes the controls: the follow button, the mode button and the status line. A mode changed
     * since the last refresh is stored and the map redrawn in it.
     */
    public void updateControls() {
        // A mode changed elsewhere, for example by switchFromGroupMode, is stored and drawn here
        // the next time the controls refresh.
        if (mapMode != shownMapMode) {
            shownMapMode = mapMode;
            saveInt(mapMode, "rezhim");
            update();
        }
        // Full opacity while following, dimmed to 0.4 otherwise.
        circleImage.setAlpha(followMyLocation ? 1.0F : 0.4F);
        // Any mode other than 1 or 2 uses the alone drawable.
        modeButton.setBackgroundResource(mapMode == 1 ? R.drawable.main_mode_all_effect
                : mapMode == 2 ? R.drawable.main_mode_group_effect : R.drawable.main_mode_alone_effect);
        // Shows the last action, such as the "title: text" label set by sendLocationOption.
        statusText.setText(lastActionLabel);
    }

    /** Starts the ads SDK off the UI thread (ActivityStartupTask mode 0), once. */
    public void initAds() {
        // The flag is set before the thread starts, so a second call while the thread runs does
        // nothing.
        if (!adsInitialized) {
            adsInitialized = true;
            new Thread(new ActivityStartupTask(this, 0)).start();
        }
    }

    /** Loads the banner and an interstitial; from then on the chat and the menu wait for an interstitial. */
    public void loadAds() {
        adsEnabled = true;
        // The banner is set up only once, on the UI thread.
        if (bannerView == null) {
            runOnUiThread(new AdSetupRunnable(this, 0));
        }
        // No second interstitial is loaded while one is held, and none is requested while
        // adNetworkAvailable is false.
        if (interstitialAd == null && adNetworkAvailable) {
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY",
                    new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
        }
    }

    /** Shows a short wait dialog; once shown, InterstitialShowListener shows the ad or goes on at once. */
    public void showInterstitial(String text) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.main_ad_wait));
        // Not cancelable, so the user cannot back out before InterstitialShowListener decides.
        progressDialog.setCancelable(false);
        progressDialog.setOnShowListener(new InterstitialShowListener(this, text));
        progressDialog.show();
    }

    /** Goes on with the action that waited for an interstitial that could not be shown. */
    public void continueAfterAd(String text) {
        switch (text) {
            case "chat":
                // Each case clears its waiting flag before opening, so the action does not run
                // twice; any other text does nothing.
                openChatAfterAd = false;
                openChat();
                break;
            case "menu":
                openMenuAfterAd = false;
                openMenu();
                break;
            case "list":
                openListAfterAd = false;
                openList();
                break;
            case "page":
                openPageAfterAd = false;
                openPage();
                break;
            case "dialog":
                openDialogAfterAd = false;
                openDialog();
                break;
        }
    }

    public boolean hasLocationPermission() {
        // Either fine or coarse location is enough.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Checks the location settings; LocationSuccessListener then asks for the updates. */
    public void startLocationUpdates() {
        // Without permission or a built locationSettingsRequest, nothing is requested.
        // onRequestPermissionsResult calls this method again after a grant.
        if (hasLocationPermission() && locationSettingsRequest != null) {
            LocationServices.getSettingsClient(this).checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(this, new LocationSuccessListener(this));
        }
    }

    /**
     * Called once updates are requested. It also sets locationPermissionGranted, since updates
     * need the permission.
     */
    public void onLocationUpdatesRequested() {
        locationUpdatesStarted = true;
        locationPermissionGranted = true;
    }

    /** A new fix: the speed, its warning, the camera when it follows the user, the pulse circle, and the first sync. */
    public void onLocationUpdated() {
        Location location = lastLocation;
        // A null value means no fix has arrived yet.
        if (location == null) {
            return;
        }
        // Taken before hasMyLocation is set, so only the very first fix counts as first.
        boolean first = !hasMyLocation;
        hasMyLocation = true;
        myLatitude = location.getLatitude();
        myLongitude = location.getLongitude();
        // getSpeed is in metres per second: 10 m/s gives 36 km/h, or about 22.4 mph with useMiles.
        float speed = location.getSpeed() * (useMiles ? 2.2369363F : 3.6F);
        rightText.setText(Math.round(speed) + " " + speedUnit);
        // Compared in the shown unit. With a threshold of 90 and a speed of 95 km/h, the warning
        // is spoken at every fix while the speed stays above 90.
        if (speedThreshold > 0.0F && speed > speedThreshold && notificationsEnabled) {
            speak(getString(R.string.main_speed_warning, Math.round(speed), speedUnit));
        }
        LatLng position = new LatLng(myLatitude, myLongitude);
        if (map != null) {
            // Skipped while an animation runs, so fixes do not interrupt a move to a post or a
            // place. The current zoom is kept, and the map turns to the travel bearing.
            if (followMyLocation && !cameraAnimating) {
                moveCameraTo(position, location.getBearing(), map.getCameraPosition().zoom, cameraTilt);
            }
            // A red circle that grows around the user's position; a new fix starts it again there.
            if (pulseAnimator != null) {
                // The previous pulse is cancelled and its circle removed, so only one pulse exists
                // at a time.
                pulseAnimator.cancel();
            }
            if (pulseCircle != null) {
                pulseCircle.remove();
                pulseCircle = null;
            }
            // Animates from 0 to 60 over one second; CircleRadiusAnimator gets each value together
            // with the fix's position.
            pulseAnimator = ValueAnimator.ofFloat(0.0F, 60.0F);
            pulseAnimator.setDuration(1000L);
            pulseAnimator.addUpdateListener(new CircleRadiusAnimator(this, position));
            pulseAnimator.start();
        }
        // Only the first fix starts a sync here, and only when online. Later syncs come from
        // PostTask answers or from handlers that read syncPending.
        if (first && online) {
            // Cleared as the sync starts; SyncTask's onFailure sets it back.
            syncPending = false;
            ServerTask.start(new SyncTask());
        }
    }

    /** The circle button: follow the user's position again, or stop following. */
    void follow() {
        handleButtonTap();
        // Turning following off only dims the button. Turning it on without a fix leaves the
        // camera to the next fix.
        followMyLocation = !followMyLocation;
        if (followMyLocation && hasMyLocation) {
            cameraMovedByUser = false;
            // Back to the user at the stored zoom, facing north.
            moveCameraTo(new LatLng(myLatitude, myLongitude), 0.0F, cameraZoom, cameraTilt);
        }
        updateControls();
    }

    public void moveCameraTo(LatLng position, float bearing, float zoom, float tilt) {
        if (map != null) {
            // Set before animateCamera; cameraCallback clears it when the animation finishes or is
            // cancelled.
            cameraAnimating = true;
            // With mapTilt on, the tilt is at least 45: a tilt of 0 gives 45, and 60 stays 60.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(position, zoom, mapTilt ? Math.max(tilt, 45.0F) : tilt, bearing)), cameraCallback);
        }
    }

    /** Leaves the group mode for the alone mode: other users are no longer shown. */
    public void switchFromGroupMode() {
        // Only the fields change. The next updateControls sees mapMode differ from shownMapMode,
        // stores 3 and redraws without users.
        mapMode = 3;
        groupModeEnabled = false;
    }

    /** Draws the saved place's area around it and moves the camera there. */
    public void showLocationArea(LatLng position, double radius, int zoom, int style) {
        // The old circle is removed, so only one area is shown.
        if (areaCircle != null) {
            areaCircle.remove();
        }
        // map must not be null here; showPlace calls this method only inside its map check.
        areaCircle = map.addCircle(new CircleOptions().center(position).radius(radius).strokeColor(style).strokeWidth(3.0F));
        // Jumps without animation, so cameraAnimating is not set for this move.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
    }

    /** The place named in the place dialog: a marker, the camera and the bottom sheet; save keeps it as the saved place. */
    public void showPlace(double latitude, double longitude, int zoom, boolean save) {
        LatLng position = new LatLng(latitude, longitude);
        // An empty placeName falls back to the no-name text.
        String name = placeName.length() > 0 ? placeName : getString(R.string.main_place_no_name);
        if (map != null) {
            // Only one place marker exists at a time; the previous one is removed.
            if (marker != null) {
                marker.remove();
            }
            marker = map.addMarker(new MarkerOptions().position(position).title(name));
            moveCameraTo(position, 0.0F, zoom, cameraTilt);
            followMyLocation = false;
            cameraMovedByUser = true;
            // Only a saved place gets an area circle.
            if (save) {
                showLocationArea(position, locationRadius, zoom, areaStyle);
            }
        }
        if (save) {
            // Stored as raw long bits, the form that runStartupStep reads back.
            settings.edit().putLong("place_lat", Double.doubleToLongBits(latitude))
                    .putLong("place_lon", Double.doubleToLongBits(longitude)).apply();
        }
        // -1 marks a map place: showInSheet then sets shownPostId to "", and prepareNext takes
        // post 0 as the next one.
        selectedPost = -1;
        prepareNext();
        showInSheet(position, name, formatPosition(position));
        updateControls();
    }

    /** Opens the bottom sheet for a place. */
    public void showInSheet(LatLng position, String title, String detail) {
        selectedLocation = position;
        // For a post, its server id is kept, so complain and delete act on that post even if the
        // list changes later.
        shownPostId = selectedPost < 0 ? "" : posts.get(selectedPost).optString("id");
        locNameText.setText(title);
        clickLocationText.setText(detail);
        // Collapsed opens the sheet at its peek height, including when it was hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public static String formatPosition(LatLng position) {
        // Locale.US keeps the decimal point whatever language is chosen. Five decimals are used,
        // so (1.234567, -2.5) gives "1.23457, -2.50000".
        return String.format(Locale.US, "%.5f, %.5f", position.latitude, position.longitude);
    }

    /** The dialog of a long-pressed point: report a post or a speed camera there, share it, or name it as a place. */
    public void showLocationDialog(LatLng point) {
        playClickSound();
        // Inflated without a parent, since the AlertDialog attaches it.
        View view = getLayoutInflater().inflate(R.layout.main_location_dialog, null);
        placeNameInput = view.findViewById(R.id.main_place_name);
        ((TextView) view.findViewById(R.id.main_point)).setText(formatPosition(point));
        // The current camera zoom rounded, so 14.6 gives 15; zoomLevel is used when the map is not
        // ready.
        int zoom = map == null ? zoomLevel : Math.round(map.getCameraPosition().zoom);
        // Created but not shown yet, so the option listeners below can receive the dialog before
        // it appears.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.main_location_dialog_title).setView(view)
                .setPositiveButton(R.string.main_save_place, new MapLocationDialogListener(this, point.latitude, point.longitude, zoom))
                .setNegativeButton(R.string.cancel, new DialogDismissListener(this)).create();
        view.findViewById(R.id.main_option_30).setOnClickListener(new LocationOption30Listener(this, point, dialog));
        view.findViewById(R.id.main_option_40).setOnClickListener(new LocationOption40Listener(this, point, dialog));
        view.findViewById(R.id.main_option_41).setOnClickListener(new LocationOption41Listener(this, point, dialog));
        view.findViewById(R.id.main_option_80).setOnClickListener(new LocationOption80Listener(this, point, dialog));
        view.findViewById(R.id.main_limit_50).setOnClickListener(new LocationNavigate50Listener(this, point, dialog));
        view.findViewById(R.id.main_limit_60).setOnClickListener(new LocationNavigate60Listener(this, point, dialog));
        view.findViewById(R.id.main_limit_70).setOnClickListener(new LocationNavigate70Listener(this, point, dialog));
        view.findViewById(R.id.main_share_point).setOnClickListener(new ShareLocationClickListener(this, point, dialog));
        dialog.show();
    }

    /** Reports a post of the given type at the point: the server keeps it for every user. */
    public void sendLocationOption(int type, double latitude, double longitude, String title, String text) {
        playClickSound();
        // Shown in statusText by the updateControls call below.
        lastActionLabel = title + ": " + text;
        // type is sent as given. navigateToLocation passes the speed limit as the type, so camera
        // posts fall in update's band of 50 to 70.
        ServerTask.start(new PostTask("main/posts/add_post.php", "type", String.valueOf(type), "lat", String.valueOf(latitude),
                "lon", String.valueOf(longitude), "text", text));
        updateControls();
    }

    /** Reports a speed camera with the given limit (km/h) at the point and takes the map there; announce also speaks it. */
    public void navigateToLocation(double latitude, double longitude, int speedLimit, boolean announce) {
        String text = getString(R.string.main_speed_camera, speedLimit);
        // The title is the chat string, and the text names the limit.
        sendLocationOption(speedLimit, latitude, longitude, getString(R.string.chat), text);
        // Stops following, so the next fix does not pull the camera away from the reported point.
        followMyLocation = false;
        cameraMovedByUser = true;
        moveCameraTo(new LatLng(latitude, longitude), 0.0F, cameraZoom, cameraTilt);
        if (announce) {
            speak(text);
        }
    }

    /** Shares a point of the map as a link. */
    public void shareLocation(int kind, double latitude, double longitude, String message, String subject) {
        // Locale.US and six decimals give, for example, "1.234567,-2.500000" after ?q=.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, message + " https://maps.google.com/?q=" + String.format(Locale.US, "%.6f,%.6f", latitude, longitude));
        // The chooser always appears, titled with the subject.
        startActivity(Intent.createChooser(intent, subject));
    }

    /** Reports the post shown in the bottom sheet (ComplainClickListener's dialog). */
    public void complainAboutShownPost() {
        if (selectedLocation != null) {
            // For a place chosen on the map, shownPostId is "" and that empty id is sent.
            ServerTask.start(new PostTask("main/posts/complain_post.php", "post_id", shownPostId));
        }
    }

    /** Deletes the post shown in the bottom sheet (DeletePostClickListener's dialog). */
    public void deleteShownPost() {
        if (selectedLocation != null) {
            ServerTask.start(new PostTask("main/posts/delete_post.php", "post_id", shownPostId));
            // Hiding the sheet makes MainBottomSheetCallback clear selectedLocation.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Redraws the posts and the users of the last sync in the map mode: 1 all, 2 the users around, 3
     * the posts alone. A type whose filter is set is hidden; accidents (80) follow showAccidents and
     * speed cameras (50-70) showStaticMarkers.
     */
    public void update() {
        // Nothing is drawn before the map is ready; a later sync or mode change draws again.
        if (map == null) {
            return;
        }
        // All previous markers go, so the map holds only what this pass adds.
        for (Marker each : markers) {
            each.remove();
        }
        markers.clear();
        // Mode 2 goes through an empty list, so no posts are drawn.
        for (JSONObject post : mapMode == 2 ? new ArrayList<JSONObject>() : posts) {
            int type = post.optInt("type");
            // For example, with all filters at 0 and showStaticMarkers false, a type 60 post is
            // hidden, a type 80 post shows while showAccidents is true, and a type 30 post shows.
            if (type != staticMarkerFilter && type != staticPostFilter && type != mobileCameraFilter
                    && type != policeFilter && type != motorPatrolFilter && (type != 80 || showAccidents)
                    && (type < 50 || type > 70 || showStaticMarkers)) {
                markers.add(map.addMarker(new MarkerOptions().position(new LatLng(post.optDouble("lat"), post.optDouble("lon")))
                        .title(post.optString("text"))));
                // The post itself is the tag, so a tapped marker gives back its JSON.
                markers.get(markers.size() - 1).setTag(post);
            }
        }
        // Mode 3 leaves users out; the user's own entry is always skipped.
        for (JSONObject user : mapMode == 3 ? new ArrayList<JSONObject>() : users) {
            if (!user.optString("id").equals(userId)) {
                markers.add(map.addMarker(new MarkerOptions().position(new LatLng(user.optDouble("lat"), user.optDouble("lon")))
                        .title(user.optString("name"))));
            }
        }
        // Counts every user of the sync, including one with the user's own id, whatever the mode.
        leftText.setText(getString(R.string.main_users_near, users.size()));
    }

    /** The terms-of-use dialog: its checkbox must be ticked to go on (MultiChoiceClickListener). */
    public void showTermsDialog() {
        View view = getLayoutInflater().inflate(R.layout.main_terms_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.main_terms_title).setView(view).create();
        view.findViewById(R.id.main_terms_read).setOnClickListener(new SwitchClickListener(this, 0, dialog));
        view.findViewById(R.id.main_terms_accept).setOnClickListener(
                new MultiChoiceClickListener(0, this, view.findViewById(R.id.main_terms_check), dialog));
        dialog.show();
    }

    /** The terms were accepted: a send that waited for them goes on. */
    public void onTermsAccepted() {
        // Cleared after running, so accepting the terms resumes the waiting send only once.
        if (pendingSender != null) {
            pendingSender.showReceivers();
            pendingSender = null;
        }
    }

    /** Reads the body of an answer as JSON; an unsuccessful answer throws IOException. */
    public static JSONObject json(Response response) throws IOException {
        // try-with-resources closes the response in every case, including an error status.
        try (Response answer = response) {
            // Any non-2xx status is an error; a 500 gives "HTTP 500".
            if (!answer.isSuccessful()) {
                throw new IOException("HTTP " + answer.code());
            }
            // The body must be a JSON object; an array or plain text throws JSONException.
            return new JSONObject(answer.body().string());
        } catch (org.json.JSONException e) {
            // Wrapped so that callers handle a single IOException type.
            throw new IOException(e);
        }
    }

    /** A POST to the server with the user id and the given name/value pairs. */
    public Call call(String path, String user, String... fields) {
        // user_id is taken as a parameter rather than from userId, so sendMessage can pass the
        // sender's id.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("user_id", user);
        // fields must come in name/value pairs: ("lat", "1", "lon", "2") adds lat=1 and lon=2
        // after user_id. An odd count reads past the end of the array.
        for (int i = 0; i < fields.length; i += 2) {
            form.addFormDataPart(fields[i], fields[i + 1]);
        }
        // Only builds the call; the caller chooses enqueue or execute.
        return httpClient.newCall(new Request.Builder().url(serverUrl + path).post(form.build()).build());
    }

    /** A request of the screen; its answer is handled on the UI thread, a failure is told to the user. */
    public abstract class ServerTask implements Callback {
        public static void start(ServerTask task) {
            task.send();
        }

        /**
         * Each subclass picks its path and fields, normally through post.
         */
        abstract void send();

        void post(String path, String... fields) {
            // enqueue runs the request on OkHttp's threads and calls this task back off the UI
            // thread.
            call(path, userId, fields).enqueue(this);
        }

        /** The server's message, if any. */
        void answer(JSONObject answer) {
            // The toast is shown only when the answer has a non-empty message.
            if (answer.optString("message").length() > 0) {
                showToast(answer.optString("message"));
            }
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // The callback runs on a background thread, so the toast goes through runOnUiThread.
            runOnUiThread(() -> showToast(getString(R.string.main_send_failed)));
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            // Parsed on the background thread. A failed status or bad JSON throws out of
            // onResponse before anything reaches the UI.
            JSONObject answer = json(response);
            // answer touches views, so it runs on the UI thread.
            runOnUiThread(() -> answer(answer));
        }
    }

    /** Sends the position and takes back the users around, the posts, the messages to the user and the user's blocks. */
    public class SyncTask extends ServerTask {
        @Override
        void send() {
            // Before the first fix this sends 0 and 0 with has_location "0", since the coordinates
            // start at 0.
            post("main/sync.php", "lat", String.valueOf(myLatitude), "lon", String.valueOf(myLongitude),
                    "has_location", hasMyLocation ? "1" : "0");
        }

        /** A failed sync is tried again at the next resume. */
        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // Replaces the base toast, so a failed sync shows nothing to the user.
            syncPending = true;
        }

        @Override
        void answer(JSONObject answer) {
            // me, users, posts and messages must be present, since they are used without a null
            // check; question may be absent.
            JSONObject me = answer.optJSONObject("me");
            myName = me.optString("name");
            myPhoto = me.optString("photo");
            // Any value other than 1 counts as not blocked.
            userBlocked = answer.optInt("blocked") == 1;
            postsBlocked = answer.optInt("posts_blocked") == 1;
            fill(users, answer.optJSONArray("users"));
            fill(posts, answer.optJSONArray("posts"));
            // From here on, MessageSender.start lets the user choose receivers.
            usersListLoaded = true;
            chatAvailable = !userBlocked;
            // Recomputed after the posts change, with selectedPost kept as it was.
            prepareNext();
            JSONArray messages = answer.optJSONArray("messages");
            // Only the last message of the array is shown. An empty array leaves the earlier texts
            // and the indicator as they were.
            if (messages.length() > 0) {
                JSONObject last = messages.optJSONObject(messages.length() - 1);
                myAnswerText.setText(last.optString("text"));
                myQuestionNicknameText.setText(last.optString("name"));
                myDateText.setText(last.optString("time"));
                chatIndicator.setVisibility(View.VISIBLE);
            }
            JSONObject question = answer.optJSONObject("question");
            if (question != null) {
                myQuestionId = question.optString("id");
                myQuestionText.setText(question.optString("text"));
                myQuestionSettingText.setText(getString(R.string.main_question_receivers, question.optInt("receivers")));
            }
            // Redraws the markers from the new lists.
            update();
        }
    }

    static void fill(List<JSONObject> list, JSONArray array) {
        // Cleared first, so the list ends as an exact copy of the array.
        list.clear();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
    }

    /** Deletes the user's last message (DeleteClickListener's dialog, DialogChoiceListener). */
    public class OptionTask extends ServerTask {
        @Override
        void send() {
            post("main/questions/delete_question.php", "question_id", myQuestionId);
        }

        @Override
        void answer(JSONObject answer) {
            // Any answer other than deleted 1 is reported as no question, and myQuestionId is
            // kept.
            if (answer.optInt("deleted") == 1) {
                myQuestionId = "";
                myQuestionText.setText("");
                myQuestionSettingText.setText("");
                showToast(getString(R.string.main_question_deleted));
            } else {
                showToast(getString(R.string.main_no_question));
            }
        }
    }

    /** Sends messageText as feedback (the suggest and help dialogs). */
    public class SendMessageTask extends ServerTask {
        @Override
        void send() {
            // Sends whatever messageText holds when the task starts.
            post("main/feedback/send_feedback.php", "name", myName, "text", messageText);
        }
    }

    /** Asks the server for the chat of a place and opens it. */
    public class OpenChatTask extends ServerTask {
        String latitude;
        String longitude;

        /**
         * The coordinates are set before start, since send reads them.
         */
        public static void launch(OpenChatTask task, String latitude, String longitude) {
            task.latitude = latitude;
            task.longitude = longitude;
            start(task);
        }

        @Override
        void send() {
            post("main/chat/open_chat.php", "lat", latitude, "lon", longitude);
        }

        @Override
        void answer(JSONObject answer) {
            // Opens with the coordinates the server answered, not the ones that were sent.
            open(City_Messages_List_Activity.class, answer.optString("lat"), answer.optString("lon"));
        }
    }

    /** Adds a post at a point, or reports or deletes one by its id, then syncs to show the new list. */
    public class PostTask extends ServerTask {
        final String[] fields;
        final String path;

        PostTask(String path, String... fields) {
            this.path = path;
            this.fields = fields;
        }

        @Override
        void send() {
            post(path, fields);
        }

        @Override
        void answer(JSONObject answer) {
            // Keeps the base class's message toast before syncing.
            super.answer(answer);
            // A new sync refreshes users and posts, so the change shows on the map.
            start(new SyncTask());
        }
    }

    /**
     * Sends a message to up to three chosen users (the send button): the receivers dialog, then
     * BackgroundSendRunnable off the UI thread with a SendTask.
     */
    public class MessageSender {
        public final Main_Activity activity = Main_Activity.this;
        /**
         * Ids ticked in the receivers dialog, in the order they were ticked; unticking removes the
         * id.
         */
        public final List<String> chosen = new ArrayList<>();
        public AlertDialog dialog;
        public EditText textInput;

        /** Needs the users list, a profile name and the accepted terms before the receivers dialog. */
        public static void start(MessageSender sender) {
            Main_Activity activity = sender.activity;
            // The checks run in order (users list, profile name, terms), and only the first unmet
            // one is acted on.
            if (!activity.usersListLoaded) {
                activity.showMessage(activity.getString(R.string.list_of_users_is_not_shown_turn_on_the_internet_connection_first_and_wait_while_the_list_will_be_loaded));
            } else if (activity.myName.length() == 0) {
                new AlertDialog.Builder(activity).setTitle(R.string.attention).setMessage(R.string.create_profile_first)
                        .setPositiveButton(R.string.ok, new ProfileDialogListener(activity))
                        .setNegativeButton(R.string.cancel, new SwitchDialogClickListener(activity, 0)).show();
            } else if (activity.settings.getInt("termsofuse", 0) != 1) {
                // Kept so that onTermsAccepted can open the receivers dialog after acceptance.
                activity.pendingSender = sender;
                activity.showTermsDialog();
            } else {
                sender.showReceivers();
            }
        }

        /** The users around to tick, and the text. */
        public void showReceivers() {
            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            // names and ids are built together, so the dialog's which index finds the id of the
            // ticked name.
            for (JSONObject user : users) {
                if (!user.optString("id").equals(userId)) {
                    names.add(user.optString("name"));
                    ids.add(user.optString("id"));
                }
            }
            View view = getLayoutInflater().inflate(R.layout.main_send_dialog, null);
            // The root of the inflated layout is itself the text field.
            textInput = (EditText) view;
            dialog = new AlertDialog.Builder(Main_Activity.this).setTitle(R.string.main_send_title).setView(view)
                    .setMultiChoiceItems(names.toArray(new String[0]), null, (dialogInterface, which, checked) -> {
                        if (checked) {
                            chosen.add(ids.get(which));
                        } else {
                            chosen.remove(ids.get(which));
                        }
                    })
                    .setPositiveButton(R.string.main_send, null)
                    .setNegativeButton(R.string.cancel, new DialogDismissListener2()).show();
            // Set after show, so a refused send keeps the dialog open; send receives the number of
            // users offered.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                playClickSound();
                send(ids.size());
            });
        }

        /** Runs the send with the chosen receivers (at most three) and the text. */
        public void send(int offeredCount) {
            // Text that is blank after trimming is refused.
            String text = textInput.getText().toString().trim();
            if (text.length() == 0) {
                showToast(getString(R.string.text_message_empty));
            } else if (chosen.size() > 3) {
                showToast(getString(R.string.main_three_receivers));
            } else {
                // Unused slots stay "" and are not sent, since sendMessage joins only the first
                // count slots.
                String[] slots = {"", "", ""};
                for (int i = 0; i < chosen.size() && i < slots.length; i++) {
                    slots[i] = chosen.get(i);
                }
                // Runs on a new thread because sendMessage uses execute, which blocks.
                new Thread(new BackgroundSendRunnable(new SendTask(this), dialog, chosen.size(), offeredCount,
                        slots[0], slots[1], slots[2], userId, myName, myPhoto, text, userId)).start();
            }
        }
    }

    /**
     * Sends one message (BackgroundSendRunnable, off the UI thread): count receivers of the three
     * slots get the text; more than three throws ArrayIndexOutOfBoundsException. The answer reaches
     * the UI thread through the send's ProgressHandler.
     */
    public static void sendMessage(Main_Activity activity, AlertDialog dialog, int count,
                                   String receiver1, String receiver2, String receiver3,
                                   String name, String photo, String text, String senderId) {
        // For example, count 2 with "a", "b" and "" joins to "a,b", and count 0 gives an empty
        // receivers field.
        String[] receivers = {receiver1, receiver2, receiver3};
        StringBuilder to = new StringBuilder();
        for (int i = 0; i < count; i++) {
            to.append(i > 0 ? "," : "").append(receivers[i]);
        }
        // currentSend must be set before the thread starts; results are reported only to it.
        ProgressHandler progress = activity.currentSend;
        try {
            // execute blocks, which is why this runs off the UI thread; Android refuses network
            // calls on the main thread.
            JSONObject answer = json(activity.call("main/messages/send_message.php", senderId, "name", name,
                    "photo", photo, "receivers", to.toString(), "text", text).execute());
            // The parsed answer goes as the message object to the handler's thread.
            progress.obtainMessage(ProgressHandler.SENT, answer).sendToTarget();
        } catch (IOException e) {
            // On failure the view is hidden on the UI thread, and FAILED is posted with no object.
            activity.runOnUiThread(new HideViewRunnable(1, progress));
            progress.obtainMessage(ProgressHandler.FAILED).sendToTarget();
        }
    }

    /** End of a camera animation. */
    public final class CameraCallback implements GoogleMap.CancelableCallback {
        @Override
        public void onFinish() {
            cameraAnimating = false;
            // Keeps the zoom the animation reached, which later moves reuse.
            cameraZoom = map.getCameraPosition().zoom;
            updateControls();
        }

        @Override
        public void onCancel() {
            // After a cancelled animation the zoom is not read back, so cameraZoom keeps its
            // earlier value.
            cameraAnimating = false;
        }
    }
}
