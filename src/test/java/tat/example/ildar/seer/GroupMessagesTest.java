/*
 * Robolectric tests of the group screens. Multipart posts to the StubServer seed groups, profiles,
 * follows, messages and comments. The screens are then started with "groupid" and "messageid"
 * extras and checked after waitFor. Many checks read static lists on the activities (messagesList,
 * commentsList, followers), or query load_messages.php again to confirm that a UI action reached
 * the server. The last test builds a WAV file and a minimal MP4 in memory so the content screen's
 * player can reach READY for each.
 */
package tat.example.ildar.seer;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import com.google.android.exoplayer2.Player;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import okhttp3.*;
import server.GroupsRoutes;
import server.StubServer;
import tat.example.ildar.seer.feed.Feed_Posts_List_Activity;
import tat.example.ildar.seer.groups.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tat.example.ildar.seer.groups.Group_Comments_List_Activity.commentsList;
import static tat.example.ildar.seer.groups.Group_Messages_List_Activity.messagesList;

public class GroupMessagesTest extends AppTest {
    /**
     * Built once when the class loads, from the same server_url port the stub server listens on.
     */
    static final String URL = "http://127.0.0.1:" + port() + "/";

    static String post(String path, Object... pairs) {
        var form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < pairs.length; i += 2) {
            // Values are paired with their keys: a File becomes a file part under its own name, a
            // byte[] a file part named "p", and a String a plain field.
            boolean file = pairs[i + 1] instanceof byte[];
            if (pairs[i + 1] instanceof File f) form.addFormDataPart((String) pairs[i], f.getName(), RequestBody.create(f, null));
            else form.addFormDataPart((String) pairs[i], file ? "p" : null, RequestBody.create(file ? (byte[]) pairs[i + 1] : ((String) pairs[i + 1]).getBytes()));
        }
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(URL + path).post(form.build()).build()).execute().body().string();
        } catch (Exception e) {
            // Wrapping the checked exception lets post be called inside waitFor's BooleanSupplier
            // lambdas, which cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
    }

    static String group() {
        return group(USER);
    }

    static String group(String owner) {
        // The reply is reduced to its digits to give the new group id; the snippet is 40
        // characters long.
        return post("groups/control/create_group.php", "user_id", owner, "text_title", "G", "text_snippet", "s".repeat(40), "open_wall", "1").replaceAll("\\D", "");
    }

    static String message(String group, String user, String text, Object picture) {
        // An empty string for picture sends a plain empty field; a byte[] sends a picture file
        // part; message_id "0" makes a new message.
        return post("groups/messages/create_message.php", "user_id", user, "group_id", group, "message_id", "0", "message_text", text, "file1", picture).replaceAll("\\D", "");
    }

    static String messages(String group) {
        // Returns the raw JSON of up to 50 messages from the start, which tests search for
        // substrings.
        return post("groups/messages/load_messages.php", "user_id", USER, "group_id", group, "last_id", "0", "count", "50");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, String group, String message) {
        // A null message stores a null "messageid" extra.
        return start(screen, new Intent().putExtra("groupid", group).putExtra("messageid", message));
    }

    static Group_Messages_List_Activity list(String group, int count) throws Exception {
        var a = start(Group_Messages_List_Activity.class, group, null);
        // Waits until the static list holds exactly count messages and loading is over.
        waitFor(() -> messagesList.size() == count && !a.isLoading);
        return a;
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and idling make the RecyclerView bind the position.
        // findViewHolderForAdapterPosition gives null for a position that was not laid out.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) latestDialog();
    }

    static void item(View button, int which) {
        button.performClick();
        // Opens the button's list dialog and clicks the entry at position which.
        dialog().getListView().performItemClick(null, which, 0);
        idle();
    }

    static void input(View button, String text) {
        button.performClick();
        idle();
        ((EditText) dialog().findViewById(R.id.gmsg_input)).setText(text);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static boolean toasted(Activity a, int text) {
        // Idles first so a toast posted by a finished request has been shown.
        idle();
        return a.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Always returns true, so it can lead an && chain in waitFor and move the clock forward on
     * every round.
     */
    static boolean later() { // Picasso delivers after a delay on the paused clock
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        return true;
    }

    static void pick(Group_Create_Message_Activity a, File picture) throws Exception {
        long time = System.currentTimeMillis();
        // Two picks within one millisecond would get the same name.
        waitFor(() -> System.currentTimeMillis() > time); // picked files are named by the millisecond
        a.findViewById(R.id.gmsg_create_add).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // When the screen starts no picker, as once nine pictures are held, nothing is delivered.
        if (pick != null) shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void readsPagesMembersNoticeWarningShortLink() throws Exception {
        // Ann gets a one-byte avatar and Zed gets none, so the header shows Ann's avatar and Zed's
        // name.
        post("profile/save_profile.php", "user_id", USER, "name", "Ann", "about", "", "avatar", new byte[1]);
        post("profile/save_profile.php", "user_id", "zed1", "name", "Zed", "about", "");
        var g = group();
        post("groups/followers/follow_group.php", "user_id", "zed1", "group_id", g, "follow", "1");
        // 21 messages, while the first page holds 20.
        for (int i = 0; i < 21; i++) message(g, USER, "m" + i, "");
        var a = list(g, 20);
        var r = a.recyclerView;
        var header = row(r, 0);
        waitFor(() -> later() && "Ann".equals(header.findViewById(R.id.gmsg_member_avatar1).getContentDescription())
                && "Ann".equals(text(header.findViewById(R.id.gmsg_member_name1))) && "Zed".equals(text(header.findViewById(R.id.gmsg_member_name2))));
        assertEquals(View.VISIBLE, header.findViewById(R.id.gmsg_member_name2).getVisibility()); // no avatar: the name shows
        input(header.findViewById(R.id.gmsg_header_notice_button), "Notice");
        input(header.findViewById(R.id.gmsg_header_warning_button), "Warning");
        waitFor(() -> post("groups/messages/load_group.php", "user_id", USER, "group_id", g).contains("\"notice\":\"Notice\",\"warning\":\"Warning\""));
        // Selecting row 1, the newest message, enables the menu's link action, which copies a
        // short link starting with URL + "s/".
        row(r, 1).performClick();
        a.findViewById(R.id.gmsg_menu_link).performClick();
        var clipboard = a.getSystemService(ClipboardManager.class);
        waitFor(clipboard::hasPrimaryClip);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(URL + "s/"));
        // Row 0 is the header, so message rows run from 1. Reaching row 20 loads the next page,
        // whose oldest message "m0" lands at index 20.
        row(r, 20);
        waitFor(() -> messagesList.size() == 21 && "m0".equals(messagesList.get(20).text));
    }

    /** The feed's newest post's followed mark (View.VISIBLE or GONE) when it is text's, else -1. */
    static int feedMark(String text) throws Exception {
        var feed = start(Feed_Posts_List_Activity.class, new Intent());
        // The feed has loaded once its refresh indicator is gone.
        waitFor(() -> feed.refreshView.getVisibility() == View.GONE);
        var row = feed.postList.getChildAt(0);
        return row != null && text(row.findViewById(R.id.prof_post_text)).equals(text) ? row.findViewById(R.id.prof_post_followed).getVisibility() : -1;
    }

    // The header's follow/leave (the write button, followers and count; the feed's mark) and block/unblock (the feed).
    @Test
    public void followBlockLeaveUnblockGroup() throws Exception {
        // A name lets the followers list find USER as "Me".
        StubServer.profile(USER).put("name", "Me");
        // The group is owned by ann1, so USER is not a member and the write button is hidden.
        var g = group("ann1");
        // A unique text identifies the group's post as the feed's newest.
        var news = "news" + System.nanoTime();
        message(g, "ann1", news, "");
        var a = list(g, 1);
        assertEquals(View.GONE, a.joinedView.getVisibility());
        // The first round follows and then blocks; the second leaves and then unblocks, since both
        // header buttons toggle.
        for (boolean follow : new boolean[]{true, false}) {
            row(a.recyclerView, 0).findViewById(R.id.gmsg_header_follow).performClick();
            waitFor(() -> (a.joinedView.getVisibility() == View.VISIBLE) == follow
                    && text(row(a.recyclerView, 0).findViewById(R.id.gmsg_header_counts)).startsWith(follow ? "2 " : "1 "));
            start(Group_Followers_List_Activity.class, g, null);
            waitFor(() -> Group_Followers_List_Activity.followers.size() == (follow ? 2 : 1)
                    && Group_Followers_List_Activity.followers.stream().anyMatch(f -> f.name.equals("Me")) == follow);
            // While following, the post is in the feed with its followed mark; after leaving and
            // while still blocked, it is absent (-1).
            assertEquals(follow ? View.VISIBLE : -1, feedMark(news));
            row(a.recyclerView, 0).findViewById(R.id.gmsg_header_block).performClick();
            // Blocking removes the post from the feed. Unblocking brings it back without the
            // followed mark (GONE).
            assertEquals(follow ? -1 : View.GONE, feedMark(news));
        }
    }

    @Test
    public void writeGatesAccountThenTermsThenNetwork() throws Exception {
        var a = list(group(), 0);
        var manager = a.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored at the end.
        var network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no account, the write button shows the sign-in dialog first.
        a.account = null;
        a.joinedView.performClick();
        assertEquals(a.getString(R.string.gmsg_sign_in_first), text(dialog().findViewById(android.R.id.message)));
        a.account = GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("id", "g1")).getResult();
        a.joinedView.performClick();
        ((CheckBox) dialog().findViewById(R.id.gmsg_terms_check)).setChecked(true);
        // With the terms accepted but no network, a toast is shown.
        dialog().findViewById(R.id.gmsg_terms_accept).performClick();
        assertTrue(toasted(a, R.string.gmsg_no_network));
        // Once the terms are accepted, a later click skips them and shows a message dialog
        // instead.
        a.joinedView.performClick();
        assertEquals(a.getString(2131886125), text(dialog().findViewById(android.R.id.message)));
        shadowOf(manager).setActiveNetworkInfo(network);
        // With the network back, the write screen is started.
        a.joinedView.performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void reportsBlocksRepostsBansAndDeletesContent() throws Exception {
        // USER owns the group, which allows editing the own message and banning bob1 from the
        // comments.
        var g = group();
        var other = message(g, "bob1", "theirs", "");
        post("groups/comments/create_comment.php", "user_id", "bob1", "group_id", g, "message_id", other, "comment_text", "hi");
        message(g, USER, "mine", new byte[1]);
        // Row 1 is USER's newer message with a picture; row 2 is bob1's message.
        var a = list(g, 2);
        var r = a.recyclerView;
        row(r, 2).performClick();
        item(row(r, 2).findViewById(R.id.gmsg_message_options), 0);
        waitFor(() -> toasted(a, R.string.gmsg_report_sent));
        // Option 1 toggles the block: the first click shows the blocked text, the second the
        // original text again.
        for (String shown : new String[]{a.getString(R.string.gmsg_blocked_text), "theirs"}) {
            item(row(r, 2).findViewById(R.id.gmsg_message_options), 1);
            assertEquals(shown, text(row(r, 2).findViewById(R.id.gmsg_message_text)));
        }
        row(r, 1).performClick();
        // Option 0 on the own message opens the editor. Removing its first picture is saved at
        // once, so the server drops the picture count of 1.
        item(row(r, 1).findViewById(R.id.gmsg_message_options), 0);
        var edit = start(Group_Create_Message_Activity.class, shadowOf(a).getNextStartedActivity());
        edit.removeButton1.performClick();
        waitFor(() -> !messages(g).contains("\"pictures\":1"));
        a.findViewById(R.id.gmsg_menu_repost).performClick();
        waitFor(() -> messages(g).contains("\"reposts\":1"));
        var c = start(Group_Comments_List_Activity.class, g, other);
        // Waits for the comment and for the screen to know the group owner, since the ban option
        // depends on it.
        waitFor(() -> commentsList.size() == 1 && c.groupOwner.equals(USER));
        c.commentsView.getChildAt(0).performClick();
        // Option 1 of the bar's more menu toggles the ban, so bob1 is banned and then unbanned.
        for (boolean banned : new boolean[]{true, false}) {
            item(c.findViewById(R.id.gmsg_bar_more), 1);
            waitFor(() -> GroupsRoutes.bans(g).contains("bob1") == banned);
        }
    }

    @Test
    public void commentsReadWriteDeleteReportLikeLines() throws Exception {
        var g = group();
        var m = message(g, USER, "topic", "");
        post("groups/comments/create_comment.php", "user_id", "bob1", "group_id", g, "message_id", m, "comment_text", "first");
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("id", "g1"));
        var a = start(Group_Comments_List_Activity.class, g, m);
        waitFor(() -> commentsList.size() == 1 && "first".equals(commentsList.get(0).text));
        a.likeIcon.performClick();
        // The like shows at once, without waiting for the server.
        assertEquals("1", text(a.likeCount));
        a.writeButton.performClick();
        // The write button's dialog is confirmed first, which opens the input dialog that input
        // fills.
        input(dialog().getButton(AlertDialog.BUTTON_POSITIVE), "second");
        waitFor(() -> commentsList.size() == 2);
        item(a.findViewById(R.id.gmsg_comments_message_more), 1);
        // Option 1 of the message menu starts a reply whose input ends with the quoted text and a
        // space.
        assertTrue(text(dialog().findViewById(R.id.gmsg_input)).endsWith("«topic» ")); // a reply starts after the quote
        dialog().dismiss();
        a.commentsView.getChildAt(0).performClick();
        item(a.findViewById(R.id.gmsg_bar_report), 0);
        waitFor(() -> toasted(a, R.string.gmsg_report_sent));
        // Child 1 is USER's own comment "second"; option 0 of the bar's more menu deletes it,
        // leaving one comment.
        a.commentsView.getChildAt(1).performClick();
        item(a.findViewById(R.id.gmsg_bar_more), 0);
        waitFor(() -> commentsList.size() == 1);
        a.panelButton.performClick();
        assertTrue(a.statePanel.isShown());
        var buttons = (ViewGroup) a.findViewById(R.id.gmsg_state_button1).getParent();
        for (int i = 0; i < 5; i++) {
            // Panel buttons are clicked at indices 1, 0, 2, 4, 3 and must set the states 6, 4, 7,
            // 8, 6. For example, charAt(0) is '1', so the first click is child 1, expecting state
            // 6.
            buttons.getChildAt("10243".charAt(i) - '0').performClick();
            assertEquals("64786".charAt(i) - '0', a.state);
        }
        idle();
        // The last state, 6, limits the comment text to 6 lines.
        assertEquals(6, ((TextView) a.commentsView.getChildAt(0).findViewById(R.id.gmsg_comment_text)).getMaxLines());
    }

    @Test
    public void newMessageAddsNinePicturesRemovesSends() throws Exception {
        var g = group();
        var a = start(Group_Create_Message_Activity.class, g, null);
        // An empty message is refused with a toast.
        a.sendButton.performClick();
        assertTrue(toasted(a, R.string.text_message_empty));
        var picture = File.createTempFile("pic", null);
        for (int i = 0; i < 10; i++) pick(a, picture);
        // Ten picks stop at nine pictures, and the tenth gives the limit toast.
        assertEquals(9, a.imageCount);
        assertTrue(toasted(a, R.string.gmsg_nine_pictures));
        a.removeButton5.performClick();
        // The test expects removeButton5 to bring the count back to 0.
        assertEquals(0, a.imageCount);
        pick(a, picture);
        a.messageEditText.setText("hello");
        a.sendButton.performClick();
        waitFor(a::isFinishing);
        // The sent message carries the one picture picked after the reset, and the text.
        assertTrue(messages(g).matches(".*\"pictures\":1,.*\"text\":\"hello\".*"));
    }

    static byte[] bytes(Object... parts) {
        var out = new ByteArrayOutputStream();
        // An Integer becomes 4 big-endian bytes (ByteBuffer's default order), a String its bytes
        // in the default charset, and anything else is taken as a byte[].
        for (Object p : parts) out.writeBytes(p instanceof Integer n ? ByteBuffer.allocate(4).putInt(n).array() : p instanceof String t ? t.getBytes() : (byte[]) p);
        return out.toByteArray();
    }

    static byte[] box(String type, Object... parts) { // an MP4 box
        byte[] content = bytes(parts);
        // The 4-byte size counts the 8-byte header, so a box with 12 content bytes starts with the
        // size 20.
        return bytes(8 + content.length, type, content);
    }

    @Test
    public void opensContentZoomsPicturePlaysStopsVideo() throws Exception {
        var g = group();
        message(g, USER, "pic", new byte[1]);
        // 300 ms of silence: 8 kHz 16-bit mono PCM
        var wav = bytes("RIFF", Integer.reverseBytes(4836), "WAVEfmt ", Integer.reverseBytes(16), Integer.reverseBytes(0x10001),
                Integer.reverseBytes(8000), Integer.reverseBytes(16000), Integer.reverseBytes(0x100002), "data", Integer.reverseBytes(4800), new byte[4800]);
        // One 16x16 H.264 frame of 300 ms; its 8 bytes in mdat start at byte 28
        var avc = box("avc1", new byte[24], 0x100010, new byte[50], box("avcC", new byte[]{1, 66, -64, 10, -1, -31, 0, 6, 103, 66, -64, 10, -38, 121, 1, 0, 4, 104, -50, 56, -128}));
        // stts gives one sample lasting 300 units, stsz one sample of 8 bytes, and stco a chunk
        // offset of 28.
        var stbl = box("stbl", box("stsd", 0, 1, avc), box("stts", 0, 1, 1, 300), box("stsc", 0, 1, 1, 1, 1), box("stsz", 0, 8, 1), box("stco", 0, 1, 28));
        // ftyp takes 8 + 4 + 4 + 4 = 20 bytes and the mdat header 8 more, so the sample starts at
        // byte 28. It is a 4-byte length of 4 followed by 4 bytes, 8 in all. mvhd and mdhd use a
        // timescale of 1000 and a duration of 300, so 300 ms.
        var mp4 = bytes(box("ftyp", "isom", 0, "isom"), box("mdat", 4, new byte[]{101, -120, -124, 0}), box("moov", box("mvhd", 0, 0, 0, 1000, 300, 0x10000, new byte[76]),
                box("trak", box("tkhd", 3, 0, 0, 1, 0, 300, new byte[60]), box("mdia", box("mdhd", 0, 0, 0, 1000, 300, 0), box("hdlr", 0, 0, "vide", new byte[13]), box("minf", stbl)))));
        // File values go as file parts under the temp files' names, ending in .wav and .mp4.
        post("groups/messages/create_message.php", "user_id", USER, "group_id", g, "message_id", "0", "message_text", "sound", "audio", Files.write(File.createTempFile("clip", ".wav").toPath(), wav).toFile());
        post("groups/messages/create_message.php", "user_id", USER, "group_id", g, "message_id", "0", "message_text", "video", "video", Files.write(File.createTempFile("clip", ".mp4").toPath(), mp4).toFile());
        // Three messages, newest first: video at row 1, sound at row 2, picture at row 3.
        var list = list(g, 3);
        row(list.recyclerView, 3).findViewById(R.id.gmsg_message_attachment).performClick();
        var a = start(Group_Open_Content_Activity.class, shadowOf(list).getNextStartedActivity());
        var page = row((RecyclerView) a.pager.getChildAt(0), 0);
        waitFor(() -> later() && page.findViewById(R.id.gmsg_content_progress).getVisibility() == View.INVISIBLE);
        // The MATRIX scale type is the picture page's zoomable state.
        assertEquals(ImageView.ScaleType.MATRIX, ((ImageView) page.findViewById(R.id.gmsg_content_image)).getScaleType());
        for (int kind = 5; kind <= 6; kind++) { // the video (row 1), the sound (row 2)
            row(list.recyclerView, kind - 4).findViewById(R.id.gmsg_message_attachment).performClick();
            var c = start(Group_Open_Content_Activity.class, shadowOf(list).getNextStartedActivity());
            var loading = row((RecyclerView) c.pager.getChildAt(0), 0).findViewById(R.id.gmsg_content_progress);
            // The kind matches the opened attachment, and playback is asked to start at once.
            assertTrue(c.kind == kind && c.player.getPlayWhenReady());
            waitFor(() -> later() && c.player.getPlaybackState() >= Player.STATE_READY && loading.getVisibility() == View.INVISIBLE);
            assertNull(c.player.getPlayerError());
            c.findViewById(R.id.gmsg_content_close).performClick();
            // The close button stops the player back to IDLE and finishes the screen.
            assertTrue(!c.player.getPlayWhenReady() && c.player.getPlaybackState() == Player.STATE_IDLE && c.isFinishing());
        }
    }
}
