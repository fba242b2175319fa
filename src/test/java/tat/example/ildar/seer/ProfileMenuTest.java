/*
 * Robolectric tests that drive the app's profile-menu screens (profile, terms of use, pay,
 * support, feed and the image viewer) against the stub server that AppTest provides. Each test
 * starts an activity through its whole start-up with start(), then acts on it. For dialogs it uses
 * choose() and press(), which act on the latest dialog and so must come after the click that opens
 * one. It checks results with toasted() or against server state. Tests share the server's stored
 * profile, its SUPPORT_MESSAGES list and the app's preferences, so each test seeds unique values
 * or clears what it reads.
 */
package tat.example.ildar.seer;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import server.*;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.feed.Feed_Posts_List_Activity;
import tat.example.ildar.seer.menu.*;
import tat.example.ildar.seer.profile.My_Profile_Activity;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProfileMenuTest extends AppTest {

    /**
     * setup() takes the activity through creation, start and resume, so its views exist and any
     * load begun in those steps has started before the test touches it.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The latest dialog must be an AlertDialog with a list: item serves as both position and id,
     * and no row view is passed.
     */
    static void choose(int item) {
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    /**
     * button is one of DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL;
     * AlertDialog.getButton gives null for a button the dialog lacks, so the click then fails.
     */
    static void press(int button) {
        ((AlertDialog) latestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Only the latest toast counts, so a matching toast that was followed by another one gives
     * false, and so does no toast at all.
     */
    static boolean toasted(int text) {
        return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * group and text go into the query unencoded, so callers pass single plain words; readAllBytes
     * waits for the whole answer, so the message exists before the test goes on.
     */
    static void postMessage(String group, String text) throws Exception {
        new URL("http://127.0.0.1:" + port() + "/groups/messages/create_message.php?message_id=0&user_id=" + USER + "&group_id=" + group
                + "&message_text=" + text).openStream().readAllBytes();
    }

    /**
     * Returns "" while the list has no rows yet, so a waitFor poll can compare it before the first
     * load arrives.
     */
    static String firstPost(Feed_Posts_List_Activity feed) {
        var row = feed.postList.getChildAt(0);
        return row == null ? "" : ((TextView) row.findViewById(R.id.prof_post_text)).getText().toString();
    }

    /** Job 1: load, edit, pick an avatar, save, open it. */
    @Test
    public void profileSavesPickedAvatarAndOpensIt() throws Exception {
        // nanoTime makes the name new on every run, so values left by an earlier test cannot
        // satisfy the checks below.
        String name = "Name " + System.nanoTime();
        // The seeded "about" text marks the moment the loaded profile reaches the screen, which
        // the wait below watches for.
        StubServer.profile(USER).put("about", name);
        var activity = start(My_Profile_Activity.class, null);
        waitFor(() -> activity.aboutInput.getText().toString().equals(name));
        activity.nameInput.setText(name);
        activity.avatarImage.performClick();
        // Item 1 starts an activity for a result; the test answers it with a temp file's Uri, as
        // if that image had been picked.
        choose(1);
        // The file holds the name's bytes, so the avatar fetched at the end can be compared byte
        // for byte with what was picked.
        var picked = Files.write(Files.createTempFile("avatar", ".jpg"), name.getBytes());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked.toFile())));
        activity.saveButton.performClick();
        // Saving first asks for confirmation; the positive button confirms it.
        press(BUTTON_POSITIVE);
        waitFor(() -> toasted(R.string.prof_saved));
        assertEquals(name, StubServer.profile(USER).get("name"));
        activity.avatarImage.performClick();
        // Item 0 starts the image viewer with an "image_url" extra; downloading that URL must
        // return exactly the picked file's bytes, proving the upload was stored.
        choose(0);
        var avatar = new URL(shadowOf(activity).getNextStartedActivity().getStringExtra("image_url"));
        assertArrayEquals(name.getBytes(), avatar.openStream().readAllBytes());
    }

    /** Job 2: "termsofuse" is stored only with the box ticked. */
    @Test
    public void termsAreAcceptedOnlyWithTheBoxTicked() {
        var activity = start(Terms_Of_Use_Activity.class, null);
        var accept = activity.findViewById(R.id.prof_terms_accept);
        // Pressed before the box is ticked: the test expects only a toast and no "termsofuse"
        // entry.
        accept.performClick();
        assertTrue(toasted(R.string.accept_terms_first));
        assertFalse(activity.preferences.contains("termsofuse"));
        activity.acceptCheck.performClick();
        accept.performClick();
        // The default of 0 would fail here, so 1 proves the value was stored.
        assertEquals(1, activity.preferences.getInt("termsofuse", 0));
        // A fresh activity must read the stored value back and show the box ticked.
        assertTrue(start(Terms_Of_Use_Activity.class, null).acceptCheck.isChecked());
    }

    /** Job 3: pay and its terms open; "not paid" unlocks nothing. */
    @Test
    public void payScreenAnswersNotPaid() {
        var city = start(City_Messages_List_Activity.class, null);
        // Selecting tab 1 opens a dialog whose positive button starts Pay_Activity for a result.
        city.tabLayout.getTabAt(1).select();
        press(BUTTON_POSITIVE);
        var payIntent = shadowOf(city).getNextStartedActivityForResult().intent;
        // Pay_Activity is started with that very intent, so it sees the extras the city screen
        // sent.
        var pay = start(Pay_Activity.class, payIntent);
        pay.findViewById(R.id.prof_pay_terms).performClick();
        var terms = start(Pay_Terms_Activity.class, shadowOf(pay).getNextStartedActivity());
        terms.findViewById(R.id.prof_pay_terms_back).performClick();
        assertTrue(terms.isFinishing());
        // The pay screen's result code and data go back unchanged to the city screen, which must
        // then leave both VIP and range locked.
        shadowOf(city).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertFalse(city.vipActive || city.rangeUnlocked);
    }

    /** Job 4: the main menu's Help opens it; cancelled or blank sends nothing; typed is sent. */
    @Test
    public void supportSendsOnlyTheTypedMessage() throws Exception {
        // SUPPORT_MESSAGES is read by reflection and cleared, so messages sent by other tests do
        // not count; the cast assumes a list of string maps.
        var field = ProfileRoutes.class.getDeclaredField("SUPPORT_MESSAGES");
        field.setAccessible(true);
        var messages = (List<Map<String, String>>) field.get(null);
        messages.clear();
        var main = start(Main_Activity.class, null);
        main.menuButton.performClick();
        main.helpButton.performClick();
        press(BUTTON_NEUTRAL);
        var opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Support_Activity.class.getName(), opened.getComponent().getClassName());
        var activity = start(Support_Activity.class, opened);
        // Three rounds: "Cancelled" is dismissed with the negative button, while the blank " " and
        // "Help" are confirmed, so only "Help" may reach the server.
        for (String typed : new String[]{"Cancelled", " ", "Help"}) {
            activity.findViewById(R.id.prof_support_write).performClick();
            activity.messageInput.setText(typed);
            press(typed.startsWith("C") ? BUTTON_NEGATIVE : BUTTON_POSITIVE);
        }
        // The list is read only after the sent toast, so the request has arrived before the check.
        waitFor(() -> toasted(R.string.feedback_sent));
        assertEquals(List.of("Help"), messages.stream().map(m -> m.get("message_text")).toList());
    }

    /** Job 5: posts load, not a blocked group's; "updatemessage" reloads. */
    @Test
    public void feedSkipsBlockedGroupAndReloadsUpdatedPost() throws Exception {
        // Both ids are unique per run; blocked is group with "1" appended, e.g. "12345" gives
        // "123451".
        String group = String.valueOf(System.nanoTime()), blocked = group + "1";
        postMessage(group, "First");
        postMessage(blocked, "Blocked");
        // commit() writes synchronously, so the feed started next already sees the blocked set.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putStringSet("blockgroupid", Set.of(blocked)).commit();
        var feed = start(Feed_Posts_List_Activity.class, null);
        // The first row must be "First" and not "Blocked", the later post from the blocked group.
        waitFor(() -> firstPost(feed).equals("First"));
        // "Second" is posted after the feed has loaded, so it can only appear through a reload.
        postMessage(group, "Second");
        feed.postList.getChildAt(0).performClick();
        var open = shadowOf(feed).getNextStartedActivityForResult().intent;
        // The string extra "true" under "updatemessage" is what the feed must answer with a
        // reload.
        shadowOf(feed).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("updatemessage", "true"));
        waitFor(() -> firstPost(feed).equals("Second"));
    }

    /** Job 6: an image opens (Picasso hands it over late), its link copies. */
    @Test
    public void imageOpensFullScreenAndItsLinkIsCopied() throws Exception {
        String url = "http://127.0.0.1:" + port() + "/images/prof.jpg";
        var activity = start(Open_Image_Activity.class, new Intent().putExtra("image_url", url));
        // Each poll moves the main looper on by 100 ms, so the bitmap that Picasso posts late gets
        // delivered.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.image.getDrawable() != null;
        });
        activity.image.performLongClick();
        // The long click opens a dialog whose item 0 copies the image URL to the clipboard.
        choose(0);
        assertEquals(url, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        activity.findViewById(R.id.prof_image_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Failed or unparsable answers show the error. */
    @Test
    public void failedOrUnparsableAnswersShowTheError() throws Exception {
        // Each route now answers with a body the app must reject: an empty array, a result of
        // "no", or an empty object.
        server.route("profile/load_profile.php", request -> "[]");
        server.route("profile/save_profile.php", request -> "{\"result\":\"no\"}");
        server.route("feed/load_posts.php", request -> "{}");
        var profile = start(My_Profile_Activity.class, null);
        start(Feed_Posts_List_Activity.class, null);
        // Two toasts: one from the failed profile load and one from the failed feed load.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        profile.avatarImage.performClick();
        // Item 2 of the avatar dialog makes one more request that meets a failing answer; its
        // toast must carry the general error text.
        choose(2);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(toasted(R.string.AnErrorOccurredDuringTheOperatio));
    }
}
