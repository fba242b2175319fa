// Stands in for the app's profile, support and feed server scripts (profile/*.php, support/*.php, feed/*.php).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Profiles are the shared StubServer.profile(userId) maps ("name", "about", "avatar": the user id once uploaded). */
public final class ProfileRoutes {

    /** Support messages as received: {id, user_id, message_text}. */
    static final List<Map<String, String>> SUPPORT_MESSAGES = new CopyOnWriteArrayList<>();

    public static void register(StubServer s) {
        s.route("profile/load_profile.php", r -> {
            Map<String, String> profile = StubServer.profile(r.param("user_id"));
            return new JSONObject().put("name", profile.getOrDefault("name", ""))
                    .put("about", profile.getOrDefault("about", "")).toString();
        });
        // An uploaded "avatar" becomes the user's large and small avatar.
        s.route("profile/save_profile.php", r -> {
            String userId = r.param("user_id");
            Map<String, String> profile = StubServer.profile(userId);
            profile.put("name", r.param("name"));
            profile.put("about", r.param("about"));
            byte[] avatar = r.file("avatar");
            if (avatar != null) {
                String name = userId.substring(0, 3) + "/" + userId + ".jpg";
                s.putFile("images/users/avatars/large/" + name, avatar);
                s.putFile("images/users/avatars/small/" + name, avatar);
                profile.put("avatar", userId);
            }
            return "{\"result\":\"ok\"}";
        });
        s.route("support/send_message.php", r -> {
            String id = String.valueOf(s.nextId());
            SUPPORT_MESSAGES.add(Map.of("id", id, "user_id", r.param("user_id"), "message_text", r.param("message_text")));
            return new JSONObject().put("result", "ok").put("id", id).toString();
        });
        // Page "page" (from 0) of all group messages, newest first, 20 at a time.
        s.route("feed/load_posts.php", r -> {
            int page = Integer.parseInt(r.param("page"));
            List<Map<String, String>> messages = new ArrayList<>(GroupMessagesRoutes.messages());
            messages.sort(Comparator.comparingLong((Map<String, String> m) -> Long.parseLong(m.get("time"))).reversed());
            JSONArray posts = new JSONArray();
            for (Map<String, String> m : messages.subList(Math.min(page * 20, messages.size()), Math.min((page + 1) * 20, messages.size()))) {
                Map<String, String> group = GroupsRoutes.group(m.get("group_id"));
                posts.put(new JSONObject().put("gi", m.get("group_id"))
                        .put("gn", group != null ? group.getOrDefault("title", "") : "")
                        .put("mi", m.get("id"))
                        .put("un", StubServer.profile(m.get("user_id")).getOrDefault("name", ""))
                        .put("mt", m.get("text"))
                        .put("cc", Integer.parseInt(m.get("comments"))));
            }
            return posts.toString();
        });
    }
}
