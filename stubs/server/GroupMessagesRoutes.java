// Stands in for the app's group message, comment, moderation and short link server scripts (groups/messages/*.php, groups/comments/*.php, groups/control/ban_user.php, unban_user.php, change_notice.php, change_warning.php, groups/links/short_link.php).
package server;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths of Group_Messages_List_Activity, Group_Comments_List_Activity, Group_Create_Message_Activity
 * and the short links. Groups, their owners ("admin"), followers and bans are GroupsRoutes'; names
 * and avatars are the shared StubServer.profile maps ("name", "avatar"). Answers are JSON arrays:
 * one object when a change was made, [] when it was refused (no such message, not allowed, banned).
 */
public final class GroupMessagesRoutes {

    /** Messages by id: id, group_id, user_id, text, time (ms), pictures, media, comments, reposts, reports. */
    static final Map<String, Map<String, String>> MESSAGES = new ConcurrentHashMap<>();
    /** Comments by id: id, message_id, group_id, user_id, text, time (ms), reports. */
    static final Map<String, Map<String, String>> COMMENTS = new ConcurrentHashMap<>();
    /** The users who like each message. */
    static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();
    /** Each group's notice and warning. */
    static final Map<String, String> NOTICES = new ConcurrentHashMap<>();
    static final Map<String, String> WARNINGS = new ConcurrentHashMap<>();
    /** The server's copy of a picture from elsewhere, by the address it was copied from. */
    static final Map<String, String> COPIES = new ConcurrentHashMap<>();
    /** Long links by short link code. */
    static final Map<String, String> SHORT_LINKS = new ConcurrentHashMap<>();

    private static final Pattern LINK = Pattern.compile("https?://\\S+");

    /** A snapshot of every group message (id, group_id, user_id, text, comments, time ...), for the feed. */
    public static List<Map<String, String>> messages() {
        return new ArrayList<>(MESSAGES.values());
    }

    public static void register(StubServer s) {
        // [{name, description, owner, subscribers, messages, joined, notice, warning}], [] for no group.
        s.route("groups/messages/load_group.php", r -> {
            String groupId = required(r, "group_id");
            Map<String, String> group = GroupsRoutes.group(groupId);
            if (group == null) {
                return "[]";
            }
            Set<String> members = GroupsRoutes.members(groupId);
            return "[{\"name\":" + quote(group.getOrDefault("title", ""))
                    + ",\"description\":" + quote(group.getOrDefault("snippet", ""))
                    + ",\"owner\":" + quote(group.getOrDefault("admin", ""))
                    + ",\"subscribers\":" + members.size()
                    + ",\"messages\":" + groupMessages(groupId).size()
                    + ",\"joined\":" + quote(members.contains(required(r, "user_id")) ? "1" : "0")
                    + ",\"notice\":" + quote(NOTICES.getOrDefault(groupId, ""))
                    + ",\"warning\":" + quote(WARNINGS.getOrDefault(groupId, "")) + "}]";
        });
        // The group's messages newest first, "count" at most, older than last_id when it is not 0.
        s.route("groups/messages/load_messages.php", r -> {
            List<Map<String, String>> all = groupMessages(required(r, "group_id"));
            long lastId = Long.parseLong(required(r, "last_id"));
            int count = Integer.parseInt(required(r, "count"));
            long now = System.currentTimeMillis() / 1000L;
            StringBuilder out = new StringBuilder("[");
            int shown = 0;
            for (int i = all.size() - 1; i >= 0 && shown < count; i--) {
                Map<String, String> m = all.get(i);
                String id = m.get("id");
                if (lastId != 0 && Long.parseLong(id) >= lastId) {
                    continue;
                }
                Map<String, String> author = StubServer.profile(m.get("user_id"));
                int pictures = Integer.parseInt(m.get("pictures"));
                String media = m.get("media");
                String image = pictures > 0 ? "images/groups/messages/" + id + "/1.jpg" : media;
                Matcher link = LINK.matcher(m.get("text"));
                out.append(shown++ == 0 ? "" : ",")
                        .append("{\"id\":").append(id)
                        .append(",\"now\":").append(now)
                        .append(",\"time\":").append(Long.parseLong(m.get("time")) / 1000L)
                        .append(",\"name\":").append(quote(author.getOrDefault("name", "")))
                        .append(",\"user_id\":").append(quote(m.get("user_id")))
                        .append(",\"avatar\":").append(author.containsKey("avatar") ? 1 : 0)
                        .append(",\"number\":").append(i + 1)
                        .append(",\"pictures\":").append(pictures > 0 ? pictures : media.isEmpty() ? 0 : 1)
                        .append(",\"comments\":").append(m.get("comments"))
                        .append(",\"likes\":").append(likes(id).size())
                        .append(",\"reposts\":").append(m.get("reposts"))
                        .append(",\"type\":").append(image.isEmpty() ? 0 : 1)
                        .append(",\"image\":").append(quote(image))
                        .append(",\"video\":\"\",\"audio\":\"\"")
                        .append(",\"link\":").append(quote(link.find() ? link.group() : ""))
                        .append(",\"text\":").append(quote(m.get("text")))
                        .append('}');
            }
            return out.append(']').toString();
        });
        // The first five followers of the group: [{ava, name}], ava "" for one without an avatar.
        s.route("groups/messages/load_members.php", r -> {
            List<String> members = new ArrayList<>(GroupsRoutes.members(required(r, "group_id")));
            Collections.sort(members);
            StringBuilder out = new StringBuilder("[");
            for (int i = 0; i < Math.min(5, members.size()); i++) {
                Map<String, String> profile = StubServer.profile(members.get(i));
                out.append(i == 0 ? "" : ",")
                        .append("{\"ava\":").append(quote(profile.getOrDefault("avatar", "")))
                        .append(",\"name\":").append(quote(profile.getOrDefault("name", members.get(i))))
                        .append('}');
            }
            return out.append(']').toString();
        });
        // Only the group's owner changes its notice and warning.
        s.route("groups/control/change_notice.php", r -> changeText(r, "notice", NOTICES));
        s.route("groups/control/change_warning.php", r -> changeText(r, "warning", WARNINGS));
        // A new message (message_id "0") or a change of the author's own: the text, the uploaded
        // pictures file1..file9 (added after those it has), a picture elsewhere (media_url).
        // [{id}]; [] for a user banned from the group or a message not the user's.
        s.route("groups/messages/create_message.php", r -> {
            String userId = required(r, "user_id");
            String groupId = required(r, "group_id");
            if (GroupsRoutes.bans(groupId).contains(userId)) {
                return "[]";
            }
            String messageId = required(r, "message_id");
            Map<String, String> m;
            if (messageId.equals("0")) {
                m = new ConcurrentHashMap<>();
                m.put("id", String.valueOf(s.nextId()));
                m.put("group_id", groupId);
                m.put("user_id", userId);
                m.put("time", String.valueOf(System.currentTimeMillis()));
                m.put("pictures", "0");
                m.put("media", "");
                m.put("comments", "0");
                m.put("reposts", "0");
                m.put("reports", "0");
            } else {
                m = MESSAGES.get(messageId);
                if (m == null || !m.get("user_id").equals(userId)) {
                    return "[]";
                }
            }
            m.put("text", required(r, "message_text"));
            String media = r.param("media_url");
            if (media != null && !media.isEmpty()) {
                m.put("media", COPIES.getOrDefault(media, media));
            }
            int pictures = Integer.parseInt(m.get("pictures"));
            for (int k = 1; k <= 9; k++) {
                byte[] file = r.file("file" + k);
                if (file != null) {
                    pictures++;
                    s.putFile("images/groups/messages/" + m.get("id") + "/" + pictures + ".jpg", file);
                }
            }
            m.put("pictures", String.valueOf(pictures));
            MESSAGES.put(m.get("id"), m);
            return "[{\"id\":" + m.get("id") + "}]";
        });
        // The server's copy of a picture from elsewhere, for a message posted with it: [{url}].
        s.route("groups/messages/upload_media.php", r -> {
            String source = required(r, "media_url");
            if (source.isEmpty()) {
                return "[{\"url\":\"\"}]";
            }
            String copy = COPIES.computeIfAbsent(source,
                    k -> "images/groups/media/" + required(r, "group_id") + "/" + s.nextId() + ".jpg");
            return "[{\"url\":" + quote(copy) + "}]";
        });
        // The author (or the group's owner) deletes a message with its comments.
        s.route("groups/messages/delete_message.php", r -> {
            Map<String, String> m = MESSAGES.get(required(r, "message_id"));
            String userId = required(r, "user_id");
            if (m == null || !(m.get("user_id").equals(userId) || GroupsRoutes.isAdmin(m.get("group_id"), userId))) {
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
        s.route("groups/messages/repost_message.php", r -> {
            Map<String, String> m = MESSAGES.get(required(r, "message_id"));
            if (m == null) {
                return "[]";
            }
            int reposts = Integer.parseInt(m.get("reposts")) + 1;
            m.put("reposts", String.valueOf(reposts));
            return "[{\"reposts\":" + reposts + "}]";
        });
        s.route("groups/messages/report_message.php", r -> {
            Map<String, String> m = MESSAGES.get(required(r, "message_id"));
            if (m == null) {
                return "[]";
            }
            int reports = Integer.parseInt(m.get("reports")) + 1;
            m.put("reports", String.valueOf(reports));
            return "[{\"reports\":" + reports + "}]";
        });
        // like "1" adds the user's like, "0" takes it back: [{likes}].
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
        // The message on top of its comments: [{text, likes, owner}].
        s.route("groups/comments/load_message.php", r -> {
            Map<String, String> m = MESSAGES.get(required(r, "message_id"));
            if (m == null) {
                return "[]";
            }
            Map<String, String> group = GroupsRoutes.group(m.get("group_id"));
            return "[{\"text\":" + quote(m.get("text"))
                    + ",\"likes\":" + likes(m.get("id")).size()
                    + ",\"owner\":" + quote(group == null ? "" : group.getOrDefault("admin", "")) + "}]";
        });
        // The message's comments oldest first, "count" at most, newer than last_id.
        s.route("groups/comments/load_comments.php", r -> {
            String messageId = required(r, "message_id");
            long lastId = Long.parseLong(required(r, "last_id"));
            int count = Integer.parseInt(required(r, "count"));
            List<Map<String, String>> all = new ArrayList<>();
            for (Map<String, String> c : COMMENTS.values()) {
                if (c.get("message_id").equals(messageId) && Long.parseLong(c.get("id")) > lastId) {
                    all.add(c);
                }
            }
            all.sort(Comparator.comparingLong(c -> Long.parseLong(c.get("id"))));
            long now = System.currentTimeMillis() / 1000L;
            StringBuilder out = new StringBuilder("[");
            for (int i = 0; i < Math.min(count, all.size()); i++) {
                Map<String, String> c = all.get(i);
                Map<String, String> author = StubServer.profile(c.get("user_id"));
                out.append(i == 0 ? "" : ",")
                        .append("{\"id\":").append(c.get("id"))
                        .append(",\"now\":").append(now)
                        .append(",\"time\":").append(Long.parseLong(c.get("time")) / 1000L)
                        .append(",\"name\":").append(quote(author.getOrDefault("name", "")))
                        .append(",\"user_id\":").append(quote(c.get("user_id")))
                        .append(",\"avatar\":").append(author.containsKey("avatar") ? 1 : 0)
                        .append(",\"banned\":").append(GroupsRoutes.bans(c.get("group_id")).contains(c.get("user_id")) ? 1 : 0)
                        .append(",\"text\":").append(quote(c.get("text")))
                        .append('}');
            }
            return out.append(']').toString();
        });
        // [{id}]; [] for a user banned from the group or a message that is gone.
        s.route("groups/comments/create_comment.php", r -> {
            String userId = required(r, "user_id");
            String groupId = required(r, "group_id");
            Map<String, String> m = MESSAGES.get(required(r, "message_id"));
            if (m == null || GroupsRoutes.bans(groupId).contains(userId)) {
                return "[]";
            }
            Map<String, String> c = new ConcurrentHashMap<>();
            c.put("id", String.valueOf(s.nextId()));
            c.put("message_id", m.get("id"));
            c.put("group_id", groupId);
            c.put("user_id", userId);
            c.put("answer_id", required(r, "answer_id"));
            c.put("text", required(r, "comment_text"));
            c.put("time", String.valueOf(System.currentTimeMillis()));
            c.put("reports", "0");
            COMMENTS.put(c.get("id"), c);
            m.put("comments", String.valueOf(Integer.parseInt(m.get("comments")) + 1));
            return "[{\"id\":" + c.get("id") + "}]";
        });
        // The author or the group's owner deletes a comment.
        s.route("groups/comments/delete_comment.php", r -> {
            Map<String, String> c = COMMENTS.get(required(r, "comment_id"));
            String userId = required(r, "user_id");
            if (c == null || !(c.get("user_id").equals(userId) || GroupsRoutes.isAdmin(c.get("group_id"), userId))) {
                return "[]";
            }
            COMMENTS.remove(c.get("id"));
            Map<String, String> m = MESSAGES.get(c.get("message_id"));
            if (m != null) {
                m.put("comments", String.valueOf(Integer.parseInt(m.get("comments")) - 1));
            }
            return "[{\"id\":" + c.get("id") + "}]";
        });
        s.route("groups/comments/report_comment.php", r -> {
            Map<String, String> c = COMMENTS.get(required(r, "comment_id"));
            if (c == null) {
                return "[]";
            }
            int reports = Integer.parseInt(c.get("reports")) + 1;
            c.put("reports", String.valueOf(reports));
            return "[{\"reports\":" + reports + "}]";
        });
        // user_id is the user banned from (or let back into) group_id.
        s.route("groups/control/ban_user.php", r -> {
            GroupsRoutes.bans(required(r, "group_id")).add(required(r, "user_id"));
            return "[{\"banned\":" + quote(required(r, "user_id")) + "}]";
        });
        s.route("groups/control/unban_user.php", r -> {
            GroupsRoutes.bans(required(r, "group_id")).remove(required(r, "user_id"));
            return "[{\"unbanned\":" + quote(required(r, "user_id")) + "}]";
        });
        // {"longDynamicLink": ...} -> {"shortLink": "<same host>/s/<code>"}; the short link's path
        // answers with the long link. {} when no long link came.
        s.route("groups/links/short_link.php", r -> {
            String longLink = r.param("longDynamicLink");
            if (longLink == null || longLink.isEmpty()) {
                return "{}";
            }
            String code = Integer.toString(s.nextId(), 36);
            SHORT_LINKS.put(code, longLink);
            s.route("s/" + code, shortLink -> SHORT_LINKS.get(code));
            URI uri = URI.create(longLink);
            return "{\"shortLink\":" + quote(uri.getScheme() + "://" + uri.getAuthority() + "/s/" + code) + "}";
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

    /** The owner's new notice or warning (field) of group_id: [{field: text}], [] for anyone else. */
    static String changeText(StubServer.Request r, String field, Map<String, String> texts) {
        String groupId = required(r, "group_id");
        if (!GroupsRoutes.isAdmin(groupId, required(r, "user_id"))) {
            return "[]";
        }
        String text = required(r, field);
        texts.put(groupId, text);
        return "[{" + quote(field) + ":" + quote(text) + "}]";
    }

    static String required(StubServer.Request r, String name) {
        String value = r.param(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }
}
