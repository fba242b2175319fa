/*
 * Robolectric tests of the cities screens against the StubServer. Each test seeds messages or
 * profiles directly over HTTP with call and post, opens activities through Robolectric, then waits
 * for the screens' asynchronous loads. After that it checks list rows, started intents, toasts and
 * dialogs. The helpers at the end wrap activity start-up, multipart requests, switching the device
 * id and row lookups. first() and button() run the main looper so that rows and dialog results
 * exist before they are read.
 */
package tat.example.ildar.seer;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.*;
import android.provider.Settings;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import java.io.*;
import java.util.stream.Stream;
import okhttp3.*;
import org.junit.Test;
import org.robolectric.*;
import server.StubServer;
import tat.example.ildar.seer.cities.*;

public class CitiesTest extends AppTest {

    @Test // 1. cities: pages, open one, the feed, notification settings
    public void browseCities() throws Exception {
        var a = open(Cities_List_Activity.class, "lat", "55.79", "lon", "49.12");
        // The first page of cities holds 10 rows.
        waitFor(() -> a.listView.getCount() == 10);
        assertEquals("Kazan", text(first(a.listView), android.R.id.text1));
        first(a.listView).performClick();
        // The started screen gets the city's own latitude from the server (55.7887), not the 55.79
        // the list was opened with.
        assertEquals("55.7887", next(a).getStringExtra("lat"));
        // Selecting the last of the 10 rows triggers the next page, which brings the count to 15.
        a.listView.setSelection(9);
        waitFor(() -> a.listView.getCount() == 15);
        click(a, R.id.city_feed_button);
        assertTrue(started(a).endsWith("Feed_Posts_List_Activity"));
        click(a, R.id.city_notify_button);
        // Confirming the notify dialog sends the user to the system's notification settings for
        // the app.
        button(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next(a).getAction());
    }

    @Test // 2. messages: pages, image, quote, reply, VIP tab
    public void readMessages() throws Exception {
        // The 21 messages plus "pic" at latitude 20 make 22 rows in the plain list. "far" at -20
        // is left out of that list and only appears on the VIP tab.
        for (int i = 0; i < 21; i++) post("w2", 20, "m" + i);
        var id = post("w2", 20, "pic");
        // The upload's "image" field is sent as a file part by call(), so the server gets a
        // picture for this message id.
        call("cities/messages/upload_image.php", "message_id", id, "image", "jpeg");
        post("w2", -20, "far");
        var a = messages(20);
        // Scrolling to row 19 of the first 20 loads the second page, bringing the count to 22.
        a.listView.setSelection(19);
        waitFor(() -> a.listView.getCount() == 22);
        a.listView.setSelection(0);
        // Row 0 is the newest message, the one with the picture, so its reply text is "pic".
        var row = first(a.listView);
        click(row, R.id.city_msg_image);
        assertTrue(next(a).getStringExtra("image_url").endsWith("large/" + id + ".jpg"));
        click(row, R.id.city_msg_text);
        assertEquals(id, next(a).getStringExtra("message_id"));
        click(row, R.id.city_msg_reply);
        assertEquals("pic", next(a).getStringExtra("text"));
        // With VIP off, the tab shows a dialog first; its negative button turns vipActive on.
        a.tabLayout.getTabAt(1).select();
        button(BUTTON_NEGATIVE);
        waitFor(() -> a.vipActive);
        // Selecting the tab again with VIP active loads the wider list, whose newest row is "far".
        a.tabLayout.getTabAt(1).select();
        waitFor(() -> !a.isLoading && text(first(a.listView), R.id.city_msg_text).equals("far"));
    }

    @Test // 3. post a message with a picture after the media permission
    public void postMessage() throws Exception {
        var a = open(City_Create_Message_Activity.class);
        click(a, R.id.city_pick_image);
        // The image picker is guarded by a media permission requested with code 808.
        assertEquals(808, shadowOf(a).getLastRequestedPermission().requestCode);
        // A grant result of 0 is PERMISSION_GRANTED, so the picker is started next.
        a.onRequestPermissionsResult(808, new String[] {"p"}, new int[] {0});
        // The picker's result is a raw resource of the app, which stands as the chosen picture.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("android.resource://tat.example.ildar.seer/" + R.raw.city_click)));
        a.messageInput.setText("hello city");
        click(a, R.id.city_send_button);
        // The screen finishes only after the server accepts the message.
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.city_message_sent), toast());
        // The message was posted at latitude 0, so it is the newest row of the place opened at 0,
        // shown with its picture.
        var row = first(messages(0).listView);
        assertEquals("hello city", text(row, R.id.city_msg_text));
        assertTrue(row.findViewById(R.id.city_msg_image).isShown());
    }

    @Test // 4. report a message, block its author, repost it
    public void reportBlockRepost() throws Exception {
        post("w4", 40, "bad");
        var a = messages(40);
        // Item 0 of a row's more menu reports the message; item 1 blocks its author, which
        // replaces the text in place.
        more(a, 0);
        waitFor(() -> a.getString(R.string.city_report_sent).equals(toast()));
        more(a, 1);
        assertEquals(a.getString(R.string.city_blocked_text), text(first(a.listView), R.id.city_msg_text));
        click(first(a.listView), R.id.city_msg_repost);
        click(a, R.id.city_repost_share);
        var share = next(a).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // The share text is the message text, a space and a newline, then the server URL.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("bad \n" + a.serverUrl));
    }

    @Test // 5. comments: like, unlike; a comment refused without a profile, then sent
    public void commentsAndLikes() throws Exception {
        var a = open(City_Comments_List_Activity.class, "message_id", post("w5", 50, "topic"));
        a.likeButton.performClick();
        // Each click on the like button toggles the like, so the count goes 1 then back to 0.
        waitFor(() -> "Likes: 1".contentEquals(a.likesView.getText()));
        a.likeButton.performClick();
        waitFor(() -> "Likes: 0".contentEquals(a.likesView.getText()));
        // Without a profile name the comment dialog's confirm leads to a second dialog, whose
        // positive button opens the profile screen.
        click(a, R.id.city_comment_button);
        a.commentInput.setText("second");
        button(BUTTON_POSITIVE);
        waitFor(() -> latestDialog().isShowing());
        button(BUTTON_POSITIVE);
        assertTrue(started(a).endsWith("My_Profile_Activity"));
        // Giving USER a name in the stub profile lets the same steps send the comment.
        device(USER).put("name", "Ann");
        click(a, R.id.city_comment_button);
        button(BUTTON_POSITIVE);
        waitFor(() -> a.commentsView.getChildCount() == 1);
        assertEquals("second", text(first(a.commentsView), android.R.id.text2));
    }

    @Test // 6. empty place; gates: profile, terms, network; no unlock by the "paystatus" extra; ad bonuses
    public void gates() throws Exception {
        // A device id with no profile and no messages at latitude 60.
        device("g6");
        var a = messages(60);
        // An empty place is reported by a toast.
        assertEquals(a.getString(R.string.city_no_messages), toast());
        click(a, R.id.city_write_button);
        button(BUTTON_POSITIVE);
        assertTrue(started(a).endsWith("My_Profile_Activity"));
        device("g6").put("name", "Gus");
        // A "paystatus" extra of "1" must unlock neither VIP nor the range.
        a = messages(60, "paystatus", "1");
        assertFalse(a.vipActive || a.rangeUnlocked);
        click(a, R.id.city_write_button);
        var terms = dialog();
        // Accepting the terms without ticking the check box is refused with a toast; after the
        // tick it opens the create screen.
        click(terms, R.id.city_terms_accept);
        assertEquals(a.getString(R.string.PleaseAcceptTheRulesToProceed), toast());
        click(terms, R.id.city_terms_check);
        click(terms, R.id.city_terms_accept);
        assertTrue(started(a).endsWith("City_Create_Message_Activity"));
        // With no active network, the write button shows a dialog instead of opening the screen.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(a, R.id.city_write_button);
        assertEquals(a.getString(R.string.city_no_network), text(dialog(), android.R.id.message));
        // Progress 4 is pulled back to 2 while the range is locked. After the latest dialog's
        // negative button, progress 5 is kept and the label shows 24.
        a.seekBar.setProgress(4);
        assertEquals(2, a.seekBar.getProgress());
        button(BUTTON_NEGATIVE);
        a.seekBar.setProgress(5);
        assertTrue(a.rangeLabel.getText().toString().contains("24"));
        a.tabLayout.getTabAt(1).select();
        button(BUTTON_NEGATIVE);
        // The VIP tab dialog's negative button records an expiry time in the activity's
        // preferences.
        assertTrue(a.preferences.contains("expiredVIPMilliseconds"));
    }

    @Test // rule: empty text refused, not sent; blank text the server refuses keeps the screen
    public void emptyCityMessageRefused() throws Exception {
        var a = open(City_Create_Message_Activity.class);
        // With no text the send is refused locally: a toast, and sending never becomes true.
        click(a, R.id.city_send_button);
        assertEquals(a.getString(R.string.text_message_empty), toast());
        assertFalse(a.sending);
        // A single space passes the local check but the server refuses it, so an error toast shows
        // and the screen stays open.
        a.messageInput.setText(" ");
        click(a, R.id.city_send_button);
        waitFor(() -> !a.sending);
        assertEquals(a.getString(R.string.AnErrorOccurredDuringTheOperatio), toast());
        assertFalse(a.isFinishing());
    }

    static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // extras are alternating keys and values, so their count must be even; setup() takes the
        // activity through create, start and resume.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static City_Messages_List_Activity messages(int lat, String... extras) throws Exception {
        // Latitude as a string, longitude 0, then any extra key/value pairs appended.
        var a = open(City_Messages_List_Activity.class, Stream.concat(Stream.of("lat", lat + "", "lon", "0"), Stream.of(extras)).toArray(String[]::new));
        // Returns only after both the message load and the profile load have finished.
        waitFor(() -> !a.isLoading && !a.profileProgress.isShown());
        return a;
    }

    /**
     * Switches the device id the app will send and returns StubServer's profile map for that id,
     * which tests fill with put.
     */
    static java.util.Map<String, String> device(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        return StubServer.profile(id);
    }

    static String post(String device, int lat, String text) throws IOException {
        // Non-digits are stripped from the reply to leave the new message id, so the reply must
        // hold no digits other than the id.
        return call("cities/messages/create_message.php", "user_id", device, "lat", lat + "", "lon", "0", "radius", "2",
                "vip_status", "0", "text_message", text).replaceAll("\\D", "");
    }

    static String call(String path, String... form) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Only the "image" field goes as a file part (named x.jpg); every other field is a plain
        // form value with no media type.
        for (int i = 0; i < form.length; i += 2)
            body.addFormDataPart(form[i], form[i].equals("image") ? "x.jpg" : null, RequestBody.create(form[i + 1], null));
        // Runs synchronously on the test thread, so the server has the data before the screen
        // under test is opened.
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + port() + "/" + path)
                .post(body.build()).build()).execute().body().string();
    }

    static void more(City_Messages_List_Activity a, int item) {
        // Opens the first row's more menu and clicks the menu entry at the given position.
        click(first(a.listView), R.id.city_msg_more);
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, item, item);
    }

    /**
     * Idles first so that rows for data that has just arrived are laid out before the first child
     * is read.
     */
    static View first(ListView list) { idle(); return list.getChildAt(0); }
    static String text(View view, int id) { return ((TextView) view.findViewById(id)).getText().toString(); }
    static void click(Activity a, int id) { a.findViewById(id).performClick(); }
    static void click(View view, int id) { view.findViewById(id).performClick(); }
    static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }
    static String started(Activity a) { return next(a).getComponent().getClassName(); }
    static String toast() { return org.robolectric.shadows.ShadowToast.getTextOfLatestToast(); }
    static View dialog() { return latestDialog().getWindow().getDecorView(); }
    /**
     * Idles after the click so that work the button posts has run before the next check.
     */
    static void button(int which) { ((AlertDialog) latestDialog()).getButton(which).performClick(); idle(); }
}
