/*
 * Drives the group screens under Robolectric against the local stub server. Helpers build
 * activities with string extras, post multipart forms straight to the server to seed groups and
 * hashtags, and answer dialogs and pending activity results by hand, because activities built one
 * by one get no results from each other. Tests read the screens' static lists (entries, hashTags,
 * messageList, followers). So each test waits for its own data, told apart by the unique suffix,
 * and not for a fixed list size.
 */
package tat.example.ildar.seer;

import android.app.Activity;
import android.content.*;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import org.json.JSONArray;
import org.junit.*;
import org.junit.runners.MethodSorters;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import java.lang.reflect.Field;
import java.util.List;
import okhttp3.*;
import server.*;
import tat.example.ildar.seer.groups.*;
import tat.example.ildar.seer.profile.My_Profile_Activity;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The group screens; tests needing no account sort first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupsTest extends AppTest {
    /**
     * Forty characters, inside the 31 to 999 range a snippet must keep, so groups seeded through
     * newGroup pass the length checks.
     */
    static final String SNIPPET = "s".repeat(40);
    /**
     * JUnit makes a fresh instance for each test method, so each test gets its own suffix and can
     * find its own titles and tags in lists that other tests also fill.
     */
    final String unique = "" + System.nanoTime();

    /**
     * Extras come as key, value pairs, so an odd count throws on the missing value. setup() takes
     * the activity through create, start and resume before it is returned.
     */
    static <T extends Activity> T launch(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sends a form straight to the server, without going through the screens, and blocks until the
     * whole reply body is read. Pairs work as in launch.
     */
    static String post(String path, String... pairs) throws Exception {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < pairs.length; i += 2) form.addFormDataPart(pairs[i], pairs[i + 1]);
        return Groups_List_Activity.HTTP.newCall(new Request.Builder().url("http://127.0.0.1:" + port() + "/" + path)
                .post(form.build()).build()).execute().body().string();
    }

    /**
     * The create route answers with a JSON array whose first object holds the new group's id under
     * "gi".
     */
    static String newGroup(String admin) throws Exception {
        return new JSONArray(post("groups/control/create_group.php", "user_id", admin, "text_title", "Group",
                "text_snippet", SNIPPET, "open_wall", "0")).getJSONObject(0).getString("gi");
    }

    /**
     * Seeds a group owned by USER with one tag placed at 55.5, 49.1, which the map test checks
     * later. It then opens the tag list in the given mode and returns once the tag has loaded.
     */
    static Group_HashTags_List_Activity hashtags(String mode, String tag) throws Exception {
        String group = newGroup(USER);
        post("groups/hashtags/add_hashtag.php", "user_id", USER, "group_id", group, "hashtag_name", tag, "lat", "55.5", "lon", "49.1");
        Group_HashTags_List_Activity activity = launch(Group_HashTags_List_Activity.class, "groupid", group, "mode", mode);
        waitFor(() -> tag(tag) >= 0);
        return activity;
    }

    /**
     * Returns the name's position in the screen's static tag list, or -1 when it is absent, which
     * is what the waits test against.
     */
    static int tag(String name) {
        return Group_HashTags_List_Activity.hashTags.stream().map(t -> t.hashTagName).toList().indexOf(name);
    }

    /**
     * Looks up the index only after the wait, then builds that row's view through the adapter.
     */
    static View tagRow(Group_HashTags_List_Activity tags, String name) throws Exception {
        waitFor(() -> tag(name) >= 0);
        return tags.adapter.getView(tag(name), null, tags.listView);
    }

    /**
     * Idles after the click so that the work the button posts has run before the caller asserts.
     */
    static void answerYes() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Takes the next started intent off the queue, so a second call sees the one after it. Throws
     * if nothing was started.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Answers the sign-in the list started for a result with RESULT_OK and id "account1", because
     * nothing delivers it on its own here.
     */
    static void signIn(Groups_List_Activity list) {
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "account1"));
    }

    /**
     * The first three characters are the status code and the rest is the body. For example,
     * "500[]" gives 500 with "[]", and "200{" gives 200 with the unreadable "{".
     */
    static Response reply(String answer) {
        return new Response.Builder().request(new Request.Builder().url("http://host/").build()).protocol(Protocol.HTTP_1_1)
                .code(Integer.parseInt(answer.substring(0, 3))).message("").body(ResponseBody.create(answer.substring(3), null)).build();
    }

    // Rules: title 1-30, snippet 31-999, then terms, then membership.
    @Test
    public void createFormLimitsThenTermsThenMembership() {
        Group_Create_Activity form = launch(Group_Create_Activity.class);
        String t30 = "t".repeat(30), s31 = "s".repeat(31);
        // Each case is title, snippet and expected toast. The last case sits on the inner limits,
        // a 1-character title and a 999-character snippet, so it passes every length check.
        Object[][] cases = {{"", s31, R.string.group_create_title_empty}, {t30 + "t", s31, R.string.group_change_title},
                {t30, "", R.string.group_create_snippet_empty}, {"t", "s".repeat(30), R.string.group_create_snippet_short},
                {t30, "s".repeat(1000), R.string.group_create_snippet_long}, {t30, s31, R.string.group_create_terms},
                {"t", "s".repeat(999), R.string.membership_issue}};
        for (Object[] c : cases) {
            // Terms are ticked only for the last case. So the all-valid case before it stops at
            // the terms check, and only the last case reaches the membership check.
            form.termsCheckBox.setChecked(c[2].equals(R.string.membership_issue));
            form.titleInput.setText((String) c[0]);
            form.snippetInput.setText((String) c[1]);
            form.findViewById(R.id.group_create_submit).performClick();
            assertEquals(form.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
        }
    }

    // Job 1: "create" asks a sign-in, the terms, then the server's permission.
    @Test
    public void createFromListNeedsSignInTermsAndPermission() throws Exception {
        Groups_List_Activity list = launch(Groups_List_Activity.class);
        // Waits for the first load to end before the create click.
        waitFor(() -> list.loadingView.getVisibility() == View.INVISIBLE);
        list.findViewById(R.id.group_list_create).performClick();
        // The create click has started a sign-in for a result. Answering it moves the flow on to
        // the terms dialog.
        signIn(list);
        latestDialog().findViewById(R.id.group_terms_check).performClick();
        latestDialog().findViewById(R.id.group_terms_continue).performClick();
        // The permission comes from the server, so the form starts asynchronously and the test
        // waits for it.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(Group_Create_Activity.class.getName(), started(list));
    }

    // Job 2: a signed-in user's form makes the group.
    @Test
    public void createGroupPostsFormAndCloses() throws Exception {
        Groups_List_Activity list = launch(Groups_List_Activity.class);
        // Starts the sign-in and answers it, so the form launched next runs for a signed-in user.
        list.signIn();
        signIn(list);
        Group_Create_Activity form = launch(Group_Create_Activity.class);
        form.titleInput.setText(unique);
        form.snippetInput.setText(SNIPPET);
        form.termsCheckBox.performClick();
        form.openWallCheckBox.performClick();
        form.findViewById(R.id.group_create_submit).performClick();
        waitFor(form::isFinishing);
        // The id is taken as one below the server's next id, which holds only if no other id was
        // handed out after this group.
        String id = String.valueOf(server.nextId() - 1);
        assertEquals(unique, GroupsRoutes.group(id).get("title"));
        assertEquals("1", GroupsRoutes.group(id).get("open_wall"));
    }

    // Job 3, from the group's header: a too-long title is refused, a new title and text show in the header,
    // a deleted group's screen closes.
    @Test
    public void changeGroupThenDeleteIt() throws Exception {
        String id = newGroup(USER);
        Group_Messages_List_Activity group = launch(Group_Messages_List_Activity.class, "groupid", id);
        Group_Change_Activity change = settings(group);
        change.titleInput.setText("t".repeat(31));
        change.findViewById(R.id.group_change_save).performClick();
        assertEquals(change.getString(R.string.group_change_title), ShadowToast.getTextOfLatestToast());
        change.titleInput.setText(unique);
        change.snippetInput.setText(unique + SNIPPET);
        change.findViewById(R.id.group_change_save).performClick();
        waitFor(change::isFinishing);
        // The change result is handed back by hand. Only then does the group screen reload its
        // header with the new text.
        shadowOf(group).receiveResult(change.getIntent(), Activity.RESULT_OK, shadowOf(change).getResultIntent());
        // header() yields "" until row 0 is bound, so the wait stays false instead of throwing.
        waitFor(() -> Group_Messages_List_Activity.messageList.size() == 1 && header(group, R.id.gmsg_header_title).equals(unique) && header(group, R.id.gmsg_header_description).equals(unique + SNIPPET));
        Group_Change_Activity delete = settings(group);
        delete.findViewById(R.id.group_change_delete).performClick();
        answerYes();
        // Both must hold: the server no longer has the group, and the change screen has closed
        // after the confirmation.
        waitFor(() -> GroupsRoutes.group(id) == null && delete.isFinishing());
        shadowOf(group).receiveResult(delete.getIntent(), Activity.RESULT_OK, shadowOf(delete).getResultIntent());
        assertTrue(group.isFinishing());
    }

    /** The change screen, opened by the group header's settings once the header shows. */
    static Group_Change_Activity settings(Group_Messages_List_Activity group) throws Exception {
        // The settings button sits in the header row at adapter position 0, which exists only once
        // the first load has bound it.
        waitFor(() -> group.recyclerView.findViewHolderForAdapterPosition(0) != null);
        group.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gmsg_header_settings).performClick();
        // Builds the change screen from the exact intent the group started for a result, so its
        // getIntent is the one receiveResult is given later.
        return Robolectric.buildActivity(Group_Change_Activity.class, shadowOf(group).getNextStartedActivityForResult().intent).setup().get();
    }

    static String header(Group_Messages_List_Activity group, int view) {
        RecyclerView.ViewHolder holder = group.recyclerView.findViewHolderForAdapterPosition(0);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(view)).getText().toString();
    }

    // Rules: callbacks on an empty, unsuccessful or unreadable reply, and on none.
    @Test
    public void groupCallbacksOnEmptyUnsuccessfulUnreadableAndNoReply() throws Exception {
        Groups_List_Activity list = launch(Groups_List_Activity.class);
        waitFor(() -> list.loadingView.getVisibility() == View.INVISIBLE);
        Group_Change_Activity change = launch(Group_Change_Activity.class);
        // The three replies are an unsuccessful code, an unreadable body, and a readable but empty
        // array. Only the empty array is expected to show the group-not-found message.
        for (String answer : new String[]{"500[]", "200{", "200[]"}) {
            ShadowToast.reset();
            // Puts the list into its loading state first, so the asserts show the callbacks
            // cleared it on every failure.
            list.startLoad(0);
            // Each callback is given a built reply and a null call, with no network involved.
            new GroupListLoadCallback(list.new GroupListLoadRequest()).onResponse(null, reply(answer));
            new GroupPermissionCallback(list.new PermissionRequest()).onResponse(null, reply(answer));
            new GroupChangeCallback(change.new ChangeGroupTask()).onResponse(null, reply(answer));
            new GroupChangeSuccessCallback(change.new DeleteGroupTask()).onResponse(null, reply(answer));
            idle();
            assertEquals(View.INVISIBLE, list.loadingView.getVisibility());
            assertFalse(list.isLoading);
            assertNull(shadowOf(list).getNextStartedActivity());
            // All four callbacks together must leave exactly one toast after the reset at the top
            // of the round.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(list.getString(answer.equals("200[]") ? R.string.group_not_found_error : R.string.AnErrorOccurredDuringTheOperatio),
                    ShadowToast.getTextOfLatestToast());
            assertFalse(change.isFinishing());
        }
        // With the server stopped the request itself fails, and the list must still leave its
        // loading state.
        server.stop();
        list.loadGroups();
        waitFor(() -> !list.isLoading && list.loadingView.getVisibility() == View.INVISIBLE);
    }

    // Job 1: load, load more, open a group.
    @Test
    public void groupsListLoadsMoreAndOpensGroup() throws Exception {
        // Twenty-one groups are more than the 20 entries of the first page, so the more button
        // appears.
        for (int i = 0; i < 21; i++) newGroup("lister");
        Groups_List_Activity list = launch(Groups_List_Activity.class);
        waitFor(() -> list.moreButton.getVisibility() == View.VISIBLE);
        List<Groups_List_Activity.GroupEntry> entries = Groups_List_Activity.entries;
        list.moreButton.performClick();
        waitFor(() -> entries.size() > 20);
        // The 21st entry, the first from the second page, has a lower id than the 20th, so paging
        // continues in descending id order.
        assertTrue(Integer.parseInt(entries.get(20).groupId) < Integer.parseInt(entries.get(19).groupId));
        list.adapter.getView(0, null, list.listView).performClick();
        assertEquals(entries.get(0).groupId, shadowOf(list).getNextStartedActivity().getStringExtra("groupid"));
    }

    // Job 1: the zero-status notice opens the profile.
    @Test
    public void groupsListZeroStatusNoticeOpensProfile() throws Exception {
        // Removing the name from USER's profile is what brings up the notice on launch.
        StubServer.profile(USER).remove("name");
        newGroup("lister");
        Groups_List_Activity list = launch(Groups_List_Activity.class);
        waitFor(() -> latestDialog() != null);
        answerYes();
        assertEquals(My_Profile_Activity.class.getName(), started(list));
    }

    // Job 4: add, rename and delete a hashtag.
    @Test
    public void hashtagsAddRenameDelete() throws Exception {
        Group_HashTags_List_Activity tags = hashtags("0", "seed" + unique);
        tags.findViewById(R.id.group_hashtags_add).performClick();
        // The tag is typed with a leading '#' but its row is found under the bare name, so the
        // sign is stripped before saving.
        tags.hashtagInput.setText("#first" + unique);
        answerYes();
        // tagRow waits for the reloaded list to show the new name before its row is used.
        tagRow(tags, "first" + unique).findViewById(R.id.group_hashtag_rename).performClick();
        tags.hashtagNameInput.setText("second" + unique);
        answerYes();
        tagRow(tags, "second" + unique).findViewById(R.id.group_hashtag_delete).performClick();
        answerYes();
        waitFor(() -> tag("second" + unique) < 0);
    }

    // Rules: a rename to "" or "0" is ignored.
    @Test
    public void hashtagRenameIgnoresEmptyAndZero() throws Exception {
        Group_HashTags_List_Activity tags = hashtags("0", "kept" + unique);
        // Both values must be dropped: the dialog closes and hashtagName stays null.
        for (String name : new String[]{"", "0"}) {
            tagRow(tags, "kept" + unique).findViewById(R.id.group_hashtag_rename).performClick();
            tags.hashtagNameInput.setText(name);
            answerYes();
            assertFalse(latestDialog().isShowing());
            assertNull(tags.hashtagName);
        }
    }

    // Job 4: the hashtag map, centred and marked, its traffic layer on (no location permission is asked).
    @Test
    public void hashtagMapMarksHashtagPlace() throws Exception {
        // In mode "1", a click on the row itself starts the map screen for that tag.
        Group_HashTags_List_Activity tags = hashtags("1", "place" + unique);
        tagRow(tags, "place" + unique).performClick();
        Group_HashTag_Map_Activity map = Robolectric.buildActivity(Group_HashTag_Map_Activity.class,
                shadowOf(tags).getNextStartedActivity()).setup().get();
        waitFor(() -> map.map != null);
        // 55.5 is the latitude the tag was added with in hashtags().
        assertEquals(55.5, map.map.getCameraPosition().target.latitude, 0);
        // The markers and the traffic flag are private fields, read by reflection. One marker is
        // expected, for the single tag.
        Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        assertEquals(1, ((List<?>) markers.get(map.map)).size());
        Field traffic = GoogleMap.class.getDeclaredField("trafficEnabled");
        traffic.setAccessible(true);
        assertTrue((Boolean) traffic.get(map.map));
    }

    // Job 5: the followers list.
    @Test
    public void followersListShowsMembers() throws Exception {
        // The owner's profile gets a name first, so that the followers row has a name to show and
        // the wait can match it.
        StubServer.profile("owner" + unique).put("name", "Ann " + unique);
        launch(Group_Followers_List_Activity.class, "groupid", newGroup("owner" + unique));
        waitFor(() -> Group_Followers_List_Activity.followers.stream().anyMatch(f -> f.name.equals("Ann " + unique)));
    }
}
