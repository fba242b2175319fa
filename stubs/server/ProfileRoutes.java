// Stands in for the app's profile, support and feed server scripts (profile/*.php, support/*.php, feed/*.php).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paths of My_Profile_Activity, Support_Activity and Feed_Posts_List_Activity. Profiles are the shared
 * StubServer.profile(userId) maps: "name", "about", and "avatar" (the avatar's file name, the user id,
 * once one was uploaded).
 */
public final class ProfileRoutes {

    /** Feed page size. */
    static final int PAGE = 20;

    /** Support messages as received: id, user_id, message_text. */
    static final List<Map<String, String>> SUPPORT_MESSAGES = new CopyOnWriteArrayList<>();

    public static void register(StubServer s) {
        // {"name": ..., "about": ...} of user_id, "" for what was never saved.
        s.route("profile/load_profile.php", r -> {
            Map<String, String> profile = StubServer.profile(required(r, "user_id"));
            return "{\"name\":" + quote(profile.getOrDefault("name", ""))
                    + ",\"about\":" + quote(profile.getOrDefault("about", "")) + "}";
        });
        // Stores name and about; an uploaded "avatar" file becomes the user's large and small avatar.
        s.route("profile/save_profile.php", r -> {
            String userId = required(r, "user_id");
            Map<String, String> profile = StubServer.profile(userId);
            profile.put("name", required(r, "name"));
            profile.put("about", required(r, "about"));
            byte[] avatar = r.file("avatar");
            if (avatar != null) {
                String folder = userId.substring(0, 3) + "/";
                s.putFile("images/users/avatars/large/" + folder + userId + ".jpg", avatar);
                s.putFile("images/users/avatars/small/" + folder + userId + ".jpg", avatar);
                profile.put("avatar", userId);
            }
            return "{\"result\":\"ok\"}";
        });
        // Keeps a non-empty message; {"result": "ok", "id": ...}, or "error" for an empty one.
        s.route("support/send_message.php", r -> {
            String text = required(r, "message_text").trim();
            if (text.isEmpty()) {
                return "{\"result\":\"error\"}";
            }
            Map<String, String> message = new ConcurrentHashMap<>();
            message.put("id", String.valueOf(s.nextId()));
            message.put("user_id", required(r, "user_id"));
            message.put("message_text", text);
            SUPPORT_MESSAGES.add(message);
            return "{\"result\":\"ok\",\"id\":" + quote(message.get("id")) + "}";
        });
        // Page "page" (from 0) of the group messages, newest first, PAGE at a time.
        s.route("feed/load_posts.php", r -> {
            int page = Integer.parseInt(required(r, "page"));
            List<Map<String, String>> messages = new ArrayList<>(GroupMessagesRoutes.messages());
            messages.sort(Comparator.comparingLong((Map<String, String> m) -> Long.parseLong(m.get("time"))).reversed());
            StringBuilder out = new StringBuilder("[");
            for (int i = page * PAGE; i < Math.min(messages.size(), (page + 1) * PAGE); i++) {
                Map<String, String> message = messages.get(i);
                Map<String, String> group = GroupsRoutes.group(message.get("group_id"));
                if (out.length() > 1) {
                    out.append(',');
                }
                out.append("{\"gi\":").append(quote(message.get("group_id")))
                        .append(",\"gn\":").append(quote(group != null ? group.getOrDefault("title", "") : ""))
                        .append(",\"mi\":").append(quote(message.get("id")))
                        .append(",\"un\":").append(quote(StubServer.profile(message.get("user_id")).getOrDefault("name", "")))
                        .append(",\"mt\":").append(quote(message.get("text")))
                        .append(",\"cc\":").append(Integer.parseInt(message.get("comments")))
                        .append('}');
            }
            return out.append(']').toString();
        });
    }

    static String required(StubServer.Request r, String name) {
        String value = r.param(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    /** A JSON string literal. */
    static String quote(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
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
