// Stands in for the app's group message, comment, moderation and short link server scripts (groups/messages/*, groups/comments/*, groups/control/ban_user, unban_user, change_notice, change_warning, groups/links/short_link).
package server;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.json.JSONObject.quote;
import static server.GroupsRoutes.required;

/**
 * Groups, their owners ("admin"), followers and bans are GroupsRoutes'; names and avatars the shared
 * profiles. Answers are JSON arrays: one object when a change was made, [] when it was refused.
 */
public final class GroupMessagesRoutes {

    /** Messages by id: id, group_id, user_id, text, time (ms), pictures, media, video, audio, comments, reposts, reports. */
    static final Map<String, Map<String, String>> MESSAGES = new ConcurrentHashMap<>();
    /** Comments by id: id, message_id, group_id, user_id, text, time (ms), reports. */
    static final Map<String, Map<String, String>> COMMENTS = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();
    static final Map<String, String> NOTICES = new ConcurrentHashMap<>();
    static final Map<String, String> WARNINGS = new ConcurrentHashMap<>();
    /** The server's copy of a picture from elsewhere, by its address. */
    static final Map<String, String> COPIES = new ConcurrentHashMap<>();

    private static final Pattern LINK = Pattern.compile("https?://\\S+");

    /** A snapshot of every group message, for the feed. */
    public static List<Map<String, String>> messages() {
        return new ArrayList<>(MESSAGES.values());
    }

    public static void register(StubServer s) {
        s.route("groups/messages/load_group.php", r -> {
            String groupId = required(r, "group_id");
            Map<String, String> group = GroupsRoutes.group(groupId);
            if (group == null) {
                return "[]";
            }
            Set<String> members = GroupsRoutes.members(groupId);
            return "[{\"name\":" + quote(group.get("title")) + ",\"description\":" + quote(group.get("snippet"))
                    + ",\"owner\":" + quote(group.get("admin")) + ",\"subscribers\":" + members.size()
                    + ",\"messages\":" + groupMessages(groupId).size()
                    + ",\"joined\":" + quote(members.contains(required(r, "user_id")) ? "1" : "0")
                    + ",\"notice\":" + quote(NOTICES.getOrDefault(groupId, ""))
                    + ",\"warning\":" + quote(WARNINGS.getOrDefault(groupId, "")) + "}]";
        });
        // Newest first, "count" at most, older than last_id when it is not 0.
        s.route("groups/messages/load_messages.php", r -> {
            List<Map<String, String>> all = groupMessages(required(r, "group_id"));
            long lastId = Long.parseLong(required(r, "last_id"));
            int count = Integer.parseInt(required(r, "count"));
            List<String> rows = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0 && rows.size() < count; i--) {
                Map<String, String> m = all.get(i);
                String id = m.get("id");
                if (lastId != 0 && Long.parseLong(id) >= lastId) {
                    continue;
                }
                Map<String, String> author = StubServer.profile(m.get("user_id"));
                int pictures = Integer.parseInt(m.get("pictures"));
                String image = pictures > 0 ? "images/groups/messages/" + id + "/1.jpg" : m.get("media");
                String video = m.getOrDefault("video", ""), audio = m.getOrDefault("audio", "");
                Matcher link = LINK.matcher(m.get("text"));
                rows.add("{\"id\":" + id + ",\"now\":" + System.currentTimeMillis() / 1000L
                        + ",\"time\":" + Long.parseLong(m.get("time")) / 1000L
                        + ",\"name\":" + quote(author.getOrDefault("name", "")) + ",\"user_id\":" + quote(m.get("user_id"))
                        + ",\"avatar\":" + (author.containsKey("avatar") ? 1 : 0) + ",\"number\":" + (i + 1)
                        + ",\"pictures\":" + (pictures > 0 ? pictures : image.isEmpty() ? 0 : 1)
                        + ",\"comments\":" + m.get("comments") + ",\"likes\":" + likes(id).size()
                        + ",\"reposts\":" + m.get("reposts") + ",\"type\":" + (!video.isEmpty() ? 7 : !audio.isEmpty() ? 8 : image.isEmpty() ? 0 : 1)
                        + ",\"image\":" + quote(image) + ",\"video\":" + quote(video) + ",\"audio\":" + quote(audio)
                        + ",\"link\":" + quote(link.find() ? link.group() : "") + ",\"text\":" + quote(m.get("text")) + "}");
            }
            return "[" + String.join(",", rows) + "]";
        });
        // The first five followers: [{ava, name}], ava "" without an avatar.
        s.route("groups/messages/load_members.php", r -> {
            List<String> rows = new ArrayList<>();
            GroupsRoutes.members(required(r, "group_id")).stream().sorted().limit(5).forEach(user -> {
                Map<String, String> profile = StubServer.profile(user);
                rows.add("{\"ava\":" + quote(profile.getOrDefault("avatar", "")) + ",\"name\":" + quote(profile.getOrDefault("name", user)) + "}");
            });
            return "[" + String.join(",", rows) + "]";
        });
        s.route("groups/control/change_notice.php", r -> changeText(r, "notice", NOTICES));
        s.route("groups/control/change_warning.php", r -> changeText(r, "warning", WARNINGS));
        // A new message (message_id "0") or a change of the author's own: the text, the pictures
        // file1..file9 (after those it has), a picture from elsewhere (media_url), a video or a sound (the file
        // "video" or "audio", kept under its own name). [] for a banned user.
        s.route("groups/messages/create_message.php", r -> {
            String userId = required(r, "user_id");
            String groupId = required(r, "group_id");
            String messageId = required(r, "message_id");
            Map<String, String> m = MESSAGES.get(messageId);
            if (GroupsRoutes.bans(groupId).contains(userId) || (m == null ? !messageId.equals("0") : !m.get("user_id").equals(userId))) {
                return "[]";
            }
            if (m == null) {
                m = new ConcurrentHashMap<>(Map.of("id", String.valueOf(s.nextId()), "group_id", groupId, "user_id", userId,
                        "time", String.valueOf(System.currentTimeMillis()), "pictures", "0", "media", "",
                        "comments", "0", "reposts", "0", "reports", "0"));
            }
            m.put("text", required(r, "message_text"));
            String media = r.param("media_url");
            if (media != null && !media.isEmpty()) {
                m.put("media", COPIES.getOrDefault(media, media));
            }
            int pictures = Integer.parseInt(m.get("pictures"));
            for (int k = 1; k <= 9; k++) {
                if (r.file("file" + k) != null) {
                    s.putFile("images/groups/messages/" + m.get("id") + "/" + ++pictures + ".jpg", r.file("file" + k));
                }
            }
            m.put("pictures", String.valueOf(pictures));
            for (String clip : new String[]{"video", "audio"}) {
                if (r.file(clip) != null) {
                    m.put(clip, clip + "s/groups/messages/" + m.get("id") + "/" + r.fileName(clip));
                    s.putFile(m.get(clip), r.file(clip));
                }
            }
            MESSAGES.put(m.get("id"), m);
            return "[{\"id\":" + m.get("id") + "}]";
        });
        s.route("groups/messages/upload_media.php", r -> "[{\"url\":" + quote(COPIES.computeIfAbsent(required(r, "media_url"),
                k -> "images/groups/media/" + required(r, "group_id") + "/" + s.nextId() + ".jpg")) + "}]");
        // The author deletes a message with its comments.
        s.route("groups/messages/delete_message.php", r -> {
            Map<String, String> m = MESSAGES.get(required(r, "message_id"));
            if (m == null || !m.get("user_id").equals(required(r, "user_id"))) {
                return "[]";
            }
            MESSAGES.remove(m.get("id"));
            COMMENTS.values().removeIf(c -> c.get("message_id").equals(m.get("id")));
            return "[{\"id\":" + m.get("id") + "}]";
        });
        // The author drops the message's pictures; the text stays.
        s.route("groups/messages/delete_content_message.php", r -> {
            Map<String, String> m = MESSAGES.get(required(r, "message_id"));
            if (m == null || !m.get("user_id").equals(required(r, "user_id"))) {
                return "[]";
            }
            m.put("pictures", "0");
            m.put("media", "");
            return "[{\"id\":" + m.get("id") + "}]";
        });
        s.route("groups/messages/repost_message.php", r -> count(MESSAGES.get(required(r, "message_id")), "reposts"));
        s.route("groups/messages/report_message.php", r -> count(MESSAGES.get(required(r, "message_id")), "reports"));
        // like "1" adds the user's like, "0" takes it back.
        s.route("groups/messages/like_message.php", r -> {
            String messageId = required(r, "message_id");
            if (!MESSAGES.containsKey(messageId)) {
                return "[]";
            }
            if (required(r, "like").equals("1")) {
                likes(messageId).add(required(r, "user_id"));
            } else {
                likes(messageId).remove(required(r, "user_id"));
            }
            return "[{\"likes\":" + likes(messageId).size() + "}]";
        });
        s.route("groups/comments/load_message.php", r -> {
            Map<String, String> m = MESSAGES.get(required(r, "message_id"));
            if (m == null) {
                return "[]";
            }
            Map<String, String> group = GroupsRoutes.group(m.get("group_id"));
            return "[{\"text\":" + quote(m.get("text")) + ",\"likes\":" + likes(m.get("id")).size()
                    + ",\"owner\":" + quote(group == null ? "" : group.get("admin")) + "}]";
        });
        // Oldest first, "count" at most, newer than last_id.
        s.route("groups/comments/load_comments.php", r -> {
            String messageId = required(r, "message_id");
            long lastId = Long.parseLong(required(r, "last_id"));
            List<String> rows = new ArrayList<>();
            COMMENTS.values().stream()
                    .filter(c -> c.get("message_id").equals(messageId) && Long.parseLong(c.get("id")) > lastId)
                    .sorted(Comparator.comparingLong(c -> Long.parseLong(c.get("id"))))
                    .limit(Integer.parseInt(required(r, "count"))).forEach(c -> {
                        Map<String, String> author = StubServer.profile(c.get("user_id"));
                        rows.add("{\"id\":" + c.get("id") + ",\"now\":" + System.currentTimeMillis() / 1000L
                                + ",\"time\":" + Long.parseLong(c.get("time")) / 1000L
                                + ",\"name\":" + quote(author.getOrDefault("name", "")) + ",\"user_id\":" + quote(c.get("user_id"))
                                + ",\"avatar\":" + (author.containsKey("avatar") ? 1 : 0)
                                + ",\"banned\":" + (GroupsRoutes.bans(c.get("group_id")).contains(c.get("user_id")) ? 1 : 0)
                                + ",\"text\":" + quote(c.get("text")) + "}");
                    });
            return "[" + String.join(",", rows) + "]";
        });
        // [] for a banned user or a message that is gone.
        s.route("groups/comments/create_comment.php", r -> {
            String userId = required(r, "user_id");
            String groupId = required(r, "group_id");
            Map<String, String> m = MESSAGES.get(required(r, "message_id"));
            if (m == null || GroupsRoutes.bans(groupId).contains(userId)) {
                return "[]";
            }
            String id = String.valueOf(s.nextId());
            COMMENTS.put(id, new ConcurrentHashMap<>(Map.of("id", id, "message_id", m.get("id"), "group_id", groupId,
                    "user_id", userId, "text", required(r, "comment_text"),
                    "time", String.valueOf(System.currentTimeMillis()), "reports", "0")));
            m.put("comments", String.valueOf(Integer.parseInt(m.get("comments")) + 1));
            return "[{\"id\":" + id + "}]";
        });
        // The author deletes a comment.
        s.route("groups/comments/delete_comment.php", r -> {
            Map<String, String> c = COMMENTS.get(required(r, "comment_id"));
            if (c == null || !c.get("user_id").equals(required(r, "user_id"))) {
                return "[]";
            }
            COMMENTS.remove(c.get("id"));
            Map<String, String> m = MESSAGES.get(c.get("message_id"));
            if (m != null) {
                m.put("comments", String.valueOf(Integer.parseInt(m.get("comments")) - 1));
            }
            return "[{\"id\":" + c.get("id") + "}]";
        });
        s.route("groups/comments/report_comment.php", r -> count(COMMENTS.get(required(r, "comment_id")), "reports"));
        // user_id is the user banned from (or let back into) group_id.
        s.route("groups/control/ban_user.php", r -> {
            GroupsRoutes.bans(required(r, "group_id")).add(required(r, "user_id"));
            return "[{\"banned\":" + quote(required(r, "user_id")) + "}]";
        });
        s.route("groups/control/unban_user.php", r -> {
            GroupsRoutes.bans(required(r, "group_id")).remove(required(r, "user_id"));
            return "[{\"unbanned\":" + quote(required(r, "user_id")) + "}]";
        });
        // {"longDynamicLink"} -> {"shortLink": "<its host>/s/<code>"}; {} without a long link.
        s.route("groups/links/short_link.php", r -> {
            String longLink = r.param("longDynamicLink");
            if (longLink == null || longLink.isEmpty()) {
                return "{}";
            }
            URI uri = URI.create(longLink);
            return "{\"shortLink\":" + quote(uri.getScheme() + "://" + uri.getAuthority() + "/s/" + Integer.toString(s.nextId(), 36)) + "}";
        });
    }

    /** The group's messages, oldest first. */
    static List<Map<String, String>> groupMessages(String groupId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> m : MESSAGES.values()) {
            if (m.get("group_id").equals(groupId)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong(m -> Long.parseLong(m.get("id"))));
        return list;
    }

    static Set<String> likes(String messageId) {
        return LIKES.computeIfAbsent(messageId, k -> ConcurrentHashMap.newKeySet());
    }

    /** One more of field (reposts, reports) on item: [{field: n}], [] for none. */
    static String count(Map<String, String> item, String field) {
        if (item == null) {
            return "[]";
        }
        item.put(field, String.valueOf(Integer.parseInt(item.get(field)) + 1));
        return "[{" + quote(field) + ":" + item.get(field) + "}]";
    }

    /** The owner's new notice or warning (field): [{field: text}], [] for anyone else. */
    static String changeText(StubServer.Request r, String field, Map<String, String> texts) {
        String groupId = required(r, "group_id");
        if (!GroupsRoutes.isAdmin(groupId, required(r, "user_id"))) {
            return "[]";
        }
        texts.put(groupId, required(r, field));
        return "[{" + quote(field) + ":" + quote(texts.get(groupId)) + "}]";
    }
}
