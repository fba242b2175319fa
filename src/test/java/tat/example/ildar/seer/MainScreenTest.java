/*
 * Drives the main screen under Robolectric against the stub server. launch() grants fine location
 * and can install a speech engine package. It keeps the controller for a later pause, resume or
 * relaunch, and returns once the map and the user list are ready. Location fixes, map touches and
 * dialog buttons are faked through Robolectric shadows, and each is followed by running the main
 * looper so posted work has happened before the asserts. Results are checked on the screen's
 * fields, on the "mysettings" preferences, and on the server, read over plain HTTP or by
 * reflection into MainRoutes.
 */
package tat.example.ildar.seer;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.MainRoutes;
import server.StubServer;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.profile.My_Profile_Activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
    /**
     * Holds the last launched activity's controller. Tests use it to pause, resume or destroy that
     * activity before launching again.
     */
    ActivityController<Main_Activity> controller;

    Main_Activity launch(boolean tts) throws Exception {
        // Installing a package under this name makes a speech engine present. launch(false) leaves
        // it out, which is the case where the screen offers to install one.
        if (tts) {
            PackageInfo engine = new PackageInfo();
            engine.packageName = "com.google.android.tts";
            shadowOf(app().getPackageManager()).installPackage(engine);
        }
        // Granted before setup, so no permission prompt stands between launch and the location
        // updates.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(Main_Activity.class).setup();
        Main_Activity a = controller.get();
        waitFor(() -> a.map != null && a.usersListLoaded);
        return a;
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences settings() {
        // Mode 0 is MODE_PRIVATE. The start counter and the stored flags that the tests check are
        // read from here.
        return app().getSharedPreferences("mysettings", 0);
    }

    /**
     * Uses a fresh client for a plain GET, to seed or read server data without going through the
     * screen.
     */
    static String get(String path) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + port() + "/" + path).build())
                .execute().body().string();
    }

    /**
     * Idles after the click so that handlers and posted work finish before the caller looks.
     */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) latestDialog();
    }

    static void answer(int button) {
        click(dialog().getButton(button));
    }

    /**
     * Speed is in metres per second. The fix is stamped with the current elapsed time, and a
     * second of looper time lets it be delivered.
     */
    static void fix(double lat, double lon, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sends only ACTION_DOWN at the map's centre and then advances a second with no ACTION_UP, so
     * the press outlasts the long-press timeout.
     */
    static void longPress(Main_Activity a) {
        View map = a.getSupportFragmentManager().findFragmentById(R.id.main_map).getView();
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sends a down and an up 50 ms apart at the centre: a short tap, not a long press.
     */
    static void tap(Main_Activity a) {
        View map = a.getSupportFragmentManager().findFragmentById(R.id.main_map).getView();
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        idle();
    }

    /** Shown whole: inside its parent, and as wide as it asks unless its text may wrap between words. */
    static void assertWhole(boolean mayWrap, View... views) {
        for (View view : views) {
            // Keeps the laid-out width before measuring, because measure() changes only the
            // measured size.
            int width = view.getWidth();
            // Specs of 0 mean UNSPECIFIED, so the measured width is what the view wants with no
            // limit. If the view was laid out narrower than that, its content is cut or wrapped.
            view.measure(0, 0);
            assertTrue(view.getRight() <= ((View) view.getParent()).getWidth() && (mayWrap || width >= view.getMeasuredWidth()));
        }
    }

    /** Ticks (or unticks) the user of that name in the send dialog. */
    static void tick(String name) {
        android.widget.ListView list = dialog().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Clicking an item toggles its tick, so calling this twice for one name unticks it, as
            // atMostThreeReceivers does.
            if (list.getItemAtPosition(i).equals(name)) list.performItemClick(null, i, i);
        }
    }

    @Test
    public void startSetsUpTheScreen() throws Exception {
        // No speech engine is installed here, so the dialog answered below is the offer to install
        // one.
        Main_Activity a = launch(false);
        waitFor(() -> a.bannerView != null);
        assertTrue(a.consentGathered && a.adsEnabled);
        // The getBoolean defaults below are the opposite of the expected values, so these asserts
        // prove the keys were written on the first launch.
        assertEquals(1, settings().getInt("start", 0));
        assertFalse(settings().getBoolean("tellfriends", true));
        assertTrue(settings().getBoolean("mob_dps", false));
        assertEquals(2, a.getSystemService(NotificationManager.class).getNotificationChannels().size());
        // Opening the second channel's sound throws unless its URI resolves to a readable
        // resource.
        a.getContentResolver().openInputStream(a.getSystemService(NotificationManager.class).getNotificationChannel("channel.2").getSound()).close();
        assertTrue(a.locationUpdatesStarted);
        // The sheet starts in state 5, the same state it returns to after a chat is started in
        // bottomSheetOpensClosesAndActs.
        assertEquals(5, a.bottomSheetBehavior.getState());
        answer(BUTTON_POSITIVE);
        waitFor(() -> a.ttsInstallRequested);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("id=com.google.android.tts"));
    }

    @Test
    public void chooseALanguage() throws Exception {
        Main_Activity a = launch(true);
        click(a.countryButton);
        // Advances a second of looper time to run the delayed work before the language dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> a.languageDialog.getVisibility() == View.VISIBLE);
        assertEquals("Русский", a.langRuText.getText().toString());
        // This slot shows the terms label and opens termsLink.
        assertEquals(a.getString(R.string.main_terms_read), a.langFaText.getText().toString());
        click(a.langFaText);
        assertEquals(a.termsLink, shadowOf(a).getNextStartedActivity().getDataString());
        click(a.langRuText);
        assertEquals("ru", settings().getString("language", ""));
        // Choosing Russian both stores "ru" and switches the default locale.
        assertEquals("ru", Locale.getDefault().getLanguage());
        // The activity is read again from the controller after the change, and its Spanish button
        // then stores "es".
        Main_Activity b = controller.get();
        click(b.dialogMainEsButton);
        assertEquals("es", settings().getString("language", ""));
    }

    @Test
    public void mapFollowsZoomsAndReportsThePointLongPressed() throws Exception {
        Main_Activity a = launch(true);
        // Zero speed. The camera must follow this fix to within 1e-9 degrees.
        fix(48.3001, 11.2002, 0);
        waitFor(() -> a.pulseCircle != null);
        assertEquals(48.3001, a.map.getCameraPosition().target.latitude, 1e-9);
        float zoom = a.map.getCameraPosition().zoom;
        click(a.hashtagButton);
        // The hashtag button zooms in by exactly one level and turns off following the location.
        assertEquals(zoom + 1, a.map.getCameraPosition().zoom, 1e-3);
        assertFalse(a.followMyLocation);
        longPress(a);
        // Of the long-press dialog's labels, the first two may wrap between words, and the others
        // must show at full width.
        assertWhole(true, dialog().findViewById(R.id.main_option_30), dialog().findViewById(R.id.main_option_41));
        assertWhole(false, dialog().findViewById(R.id.main_option_40), dialog().findViewById(R.id.main_option_80),
                dialog().findViewById(R.id.main_limit_50), dialog().findViewById(R.id.main_limit_60), dialog().findViewById(R.id.main_limit_70));
        // A type 30 post is placed at the pressed point, the map centre, which is where the fix at
        // 48.3001 put the camera.
        click(dialog().findViewById(R.id.main_option_30));
        longPress(a);
        // A second long press adds a type 50 post at the same point. Both must then appear in
        // posts within 1e-4 degrees of that latitude.
        click(dialog().findViewById(R.id.main_limit_50));
        waitFor(() -> a.posts.stream().anyMatch(p -> p.optInt("type") == 50 && Math.abs(p.optDouble("lat") - 48.3001) < 1e-4));
        assertTrue(a.posts.stream().anyMatch(p -> p.optInt("type") == 30 && Math.abs(p.optDouble("lat") - 48.3001) < 1e-4));
    }

    @Test
    public void bottomSheetOpensClosesAndActs() throws Exception {
        Main_Activity a = launch(true);
        longPress(a);
        answer(BUTTON_POSITIVE);
        // Confirming the pressed point leaves the sheet in state 4. The location button then
        // switches it to 3 and back to 4.
        assertEquals(4, a.bottomSheetBehavior.getState());
        click(a.locationButton);
        assertEquals(3, a.bottomSheetBehavior.getState());
        assertWhole(false, a.chatButton, a.complainButton, a.deletePostButton);
        assertWhole(true, a.pickButton);
        click(a.locationButton);
        assertEquals(4, a.bottomSheetBehavior.getState());
        click(a.complainButton);
        answer(BUTTON_POSITIVE);
        // No post lies at the chosen point, so a complaint gets this toast.
        waitFor(() -> "There is no post here".equals(ShadowToast.getTextOfLatestToast()));
        click(a.chatButton);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        // The chat receives the point's latitude as text, cut to two places: 45.517423 gives
        // "45.52".
        assertEquals("45.52", chat.getStringExtra("lat"));
        assertEquals(5, a.bottomSheetBehavior.getState());
        // Starting the chat hides the sheet and drops the chosen point.
        assertNull(a.selectedLocation);
        // A police post and an accident post on one spot; with accidents hidden, a tap shows the police post.
        longPress(a);
        click(dialog().findViewById(R.id.main_option_40));
        longPress(a);
        click(dialog().findViewById(R.id.main_option_80));
        // Types 40 and 80 now share the spot. The wait counts posts within 1e-4 of latitude
        // 45.517423.
        waitFor(() -> a.posts.stream().filter(p -> Math.abs(p.optDouble("lat") - 45.517423) < 1e-4).count() == 2);
        // Hiding accidents leaves the police post, type 40, as the one a tap on the spot selects.
        click(a.findViewById(R.id.main_opt_accidents));
        tap(a);
        JSONObject shown = a.posts.get(a.selectedPost);
        assertEquals(40, shown.optInt("type"));
        // The sheet shows the selected post's text as the place name.
        assertEquals(shown.optString("text"), a.locNameText.getText().toString());
        assertEquals(4, a.bottomSheetBehavior.getState());
        click(a.deletePostButton);
        answer(BUTTON_POSITIVE);
        waitFor(() -> a.posts.stream().noneMatch(p -> p.optInt("type") == 40 && Math.abs(p.optDouble("lat") - 45.517423) < 1e-4));
        // Deleting removes only the selected post. The hidden accident post stays.
        assertTrue(a.posts.stream().anyMatch(p -> p.optInt("type") == 80 && Math.abs(p.optDouble("lat") - 45.517423) < 1e-4));
    }

    @Test
    public void chatOpensBehindAnInterstitial() throws Exception {
        Main_Activity a = launch(true);
        // The ad must have loaded before the chat button is pressed.
        waitFor(() -> a.interstitialAd != null);
        click(a.enchatButton);
        // The wait dialog shows for a second with the main thread free; then the ad.
        assertTrue(a.progressDialog.isShowing() && !a.interstitialShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the second has passed, the ad shows and the city chat is started.
        waitFor(() -> a.interstitialShown && shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(City_Messages_List_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speaksAndReplaysText() throws Exception {
        get("main/messages/send_message.php?user_id=speaker6&name=Ann&photo=&receivers=" + USER + "&text=Road+is+icy");
        Main_Activity a = launch(true);
        // Makes the current locale available to the shadow engine before init is reported.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // The engine may be ready before its object is stored in the field.
        TextToSpeech tts = a.textToSpeech;
        // onInit fires first while the field is null, then again with the field set. The test
        // passes only if the first call does not fail.
        a.textToSpeech = null;
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        a.textToSpeech = tts;
        shadowOf(a.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        click(a.myAnswerText);
        // Clicking the answer text speaks it. After clearing, the mic image must speak the same
        // text again.
        assertEquals("Road is icy", shadowOf(a.textToSpeech).getLastSpokenText());
        shadowOf(a.textToSpeech).clearLastSpokenText();
        click(a.micImage);
        assertEquals("Road is icy", shadowOf(a.textToSpeech).getLastSpokenText());
    }

    @Test
    public void feedbackTellFriendsAndLikeTheApp() throws Exception {
        Main_Activity a = launch(true);
        // The positive answer to the launch dialog must store likeapp.
        answer(BUTTON_POSITIVE);
        assertTrue(settings().getBoolean("likeapp", false));
        click(a.suggestButton);
        a.messageInput.setText("Add ferries 7");
        answer(BUTTON_POSITIVE);
        // The help button leads to a second dialog whose text field is filled before confirming.
        click(a.helpButton);
        answer(BUTTON_POSITIVE);
        a.dialogEditText.setText("Help text 7");
        answer(BUTTON_POSITIVE);
        // Both texts must end up in the server's feedback for USER.
        waitFor(() -> feedback().contains("Help text 7"));
        assertTrue(feedback().contains("Add ferries 7"));
        click(a.tellFriendsButton);
        answer(BUTTON_POSITIVE);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Tell-friends opens a share chooser and stores tellfriends.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(settings().getBoolean("tellfriends", false));
        controller.pause().stop().destroy();
        // After the destroy, a new launch brings up a dialog whose yes opens a link ending with
        // the app's own package and stores likeappsuccessful.
        Main_Activity b = launch(true);
        answer(BUTTON_POSITIVE);
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertTrue(settings().getBoolean("likeappsuccessful", false));
        assertTrue(shadowOf(b).getNextStartedActivity().getDataString().endsWith("id=" + b.getPackageName()));
    }

    static String feedback() {
        try {
            // FEEDBACK is a private static map in MainRoutes, read by reflection. The value for
            // the user id is turned into text, and becomes "null" when absent.
            Field field = MainRoutes.class.getDeclaredField("FEEDBACK");
            field.setAccessible(true);
            return String.valueOf(((java.util.Map<?, ?>) field.get(null)).get(USER));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void menuOptionsProfileExitAndConnectivity() throws Exception {
        Main_Activity a = launch(true);
        waitFor(() -> a.interstitialAd != null);
        click(a.menuButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> a.menuPanel.getVisibility() == View.VISIBLE);
        // The menu counter shows the single launch so far.
        assertEquals("Launches: 1", a.myCounterText.getText().toString());
        click(a.optionsButton);
        assertEquals(View.VISIBLE, a.optionsPanel.getVisibility());
        // The police option clears mob_dps and sets the police filter to 40, the police post type.
        click(a.findViewById(R.id.main_opt_police));
        assertFalse(settings().getBoolean("mob_dps", true));
        assertEquals(40, a.policeFilter);
        // A click on the shade closes the options panel.
        click(a.optionsShade);
        assertEquals(View.GONE, a.optionsPanel.getVisibility());
        click(a.exitButton);
        assertEquals(a.getString(R.string.open_chat), a.statusText.getText().toString());
        click(a.profileButton);
        assertEquals(My_Profile_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With no active network, a screen built now shows the connectivity dialog. Its yes opens
        // the internet panel while the dialog stays up.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Main_Activity offline = Robolectric.buildActivity(Main_Activity.class).setup().get();
        answer(BUTTON_POSITIVE);
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, shadowOf(offline).getNextStartedActivity().getAction());
        assertTrue(offline.connectivityDialog.isShowing());
    }

    @Test
    public void bannerAdLoadsUnderTheMap() throws Exception {
        Main_Activity a = launch(true);
        waitFor(() -> a.bannerView != null && a.bannerView.getBackground() != null);
        // The banner must sit directly inside LinearLayout01 and be visible.
        assertSame(a.findViewById(R.id.LinearLayout01), a.bannerView.getParent());
        assertEquals(View.VISIBLE, a.bannerView.getVisibility());
    }

    @Test
    public void sendsAMessageToTheChosenReceivers() throws Exception {
        StubServer.profile(USER).put("name", "Me");
        // receiver10 gets a name and, through sync with has_location=1, a position, so it appears
        // as a choice in the send dialog.
        StubServer.profile("receiver10").put("name", "Receiver Ten");
        get("main/sync.php?user_id=receiver10&has_location=1&lat=1&lon=2");
        // Terms are marked as accepted in advance.
        settings().edit().putInt("termsofuse", 1).apply();
        Main_Activity a = launch(true);
        click(a.sendButton);
        tick("Receiver Ten");
        ((TextView) dialog().findViewById(R.id.main_send_text)).setText("Meet at ten");
        answer(BUTTON_POSITIVE);
        // The sent text shows as the user's own question once sending has finished.
        waitFor(() -> a.myQuestionText.getText().toString().equals("Meet at ten"));
        // The receiver's messages hold the text prefixed with the sender's profile name, "Me".
        assertTrue(get("main/messages/my_messages.php?user_id=receiver10").contains("Me: Meet at ten"));
    }

    @Test
    public void atMostThreeReceivers() throws Exception {
        StubServer.profile(USER).put("name", "Me");
        // Four users get names and positions, one more than may be chosen.
        for (int i = 1; i <= 4; i++) {
            StubServer.profile("limit" + i).put("name", "Limit " + i);
            get("main/sync.php?user_id=limit" + i + "&has_location=1&lat=3&lon=4");
        }
        settings().edit().putInt("termsofuse", 1).apply();
        Main_Activity a = launch(true);
        click(a.sendButton);
        for (int i = 1; i <= 4; i++) tick("Limit " + i);
        ((TextView) dialog().findViewById(R.id.main_send_text)).setText("Three at most");
        answer(BUTTON_POSITIVE);
        // With four ticked, sending is refused with a toast, and the dialog stays open with no
        // progress shown.
        assertEquals(a.getString(R.string.main_three_receivers), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertEquals(View.INVISIBLE, a.progressBar.getVisibility());
        // Ticking "Limit 4" again unticks it, leaving three.
        tick("Limit 4");
        answer(BUTTON_POSITIVE);
        waitFor(() -> a.myQuestionText.getText().toString().equals("Three at most"));
        assertTrue(get("main/messages/my_messages.php?user_id=limit3").contains("Me: Three at most"));
        // Only the three ticked users get the message.
        assertFalse(get("main/messages/my_messages.php?user_id=limit4").contains("Three at most"));
    }

    @Test
    public void launchCounterAndStoredFlagsAcrossTwoLaunches() throws Exception {
        Main_Activity a = launch(true);
        // On the first launch the counter is 1 and no like or tell-friends flag exists yet.
        assertEquals(1, a.startCount);
        assertFalse(a.likedApp || a.toldFriends || settings().contains("likeapp"));
        // Presetting start to 4 makes the next launch the fifth, and stac_markers false turns
        // static markers off.
        settings().edit().putInt("start", 4).putBoolean("likeapp", false).putBoolean("stac_markers", false).apply();
        controller.pause().stop().destroy();
        Main_Activity b = launch(true);
        // The stored counter goes up by one per launch: 4 becomes 5.
        assertEquals(5, settings().getInt("start", 0));
        assertFalse(b.likedApp || b.toldFriends || b.showStaticMarkers);
        assertEquals(19, b.staticMarkerFilter);
        // On this fifth launch the dialog shows the tell-friends message.
        assertEquals(b.getString(R.string.mainh_tell_friends_message), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void speedUnitSetting() throws Exception {
        // The speed unit is kept in the default preferences, not in "mysettings".
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app());
        preferences.edit().putString("EdinicaIzmereniaSkorosti", "3.").apply();
        Main_Activity a = launch(true);
        fix(10, 20, 10);
        // 10 m/s is about 22.37 mph, shown rounded as "22 mph" under unit "3.".
        assertEquals("22 mph", a.rightText.getText().toString());
        preferences.edit().putString("EdinicaIzmereniaSkorosti", "2.").apply();
        // Pause and resume let the screen read the new unit. The next fix is at a slightly
        // different point.
        controller.pause().resume();
        fix(10, 20.001, 10);
        // 10 m/s times 3.6 gives "36 km/h" under unit "2.".
        assertEquals("36 km/h", a.rightText.getText().toString());
        preferences.edit().putString("EdinicaIzmereniaSkorosti", "1.").apply();
        controller.pause().resume();
        // With unit "1." the test expects the en_US locale and useMiles set.
        assertEquals("en_US", Locale.getDefault().toString());
        assertTrue(a.useMiles);
    }
}
