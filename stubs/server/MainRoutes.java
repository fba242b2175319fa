// Stands in for the app's main-screen server scripts (main/*.php): positions and users, road posts, messages between users, feedback, place chats, and the terms and messages pages.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paths of Main_Activity. Users are the ones that synced a position, posts the ones added and not
 * deleted or reported away, messages the ones sent; names and pictures are the shared profiles.
 */
public final class MainRoutes {

    /** Reports by different users that take a post away; posts taken away that block their author's posting. */
    static final int REPORTS_TO_REMOVE = 3;
    static final int REMOVED_TO_BLOCK = 3;

    /** user id -> {lat, lon} of the last sync with a position. */
    static final Map<String, double[]> POSITIONS = new ConcurrentHashMap<>();
    /** Posts: id, user_id, type, lat, lon, text. */
    static final List<JSONObject> POSTS = new CopyOnWriteArrayList<>();
    /** Post -> ids of the users that reported it. */
    static final Map<JSONObject, Set<String>> REPORTS = new ConcurrentHashMap<>();
    /** Messages between users: id, from_id, to_id, name, photo, text, time, delivered. */
    static final List<JSONObject> MESSAGES = new CopyOnWriteArrayList<>();
    /** user id -> the user's last sent message: id, text, receivers (count). */
    static final Map<String, JSONObject> QUESTIONS = new ConcurrentHashMap<>();
    /** user id -> number of the user's posts taken away by reports. */
    static final Map<String, Integer> REMOVED = new ConcurrentHashMap<>();
    /** user id -> the feedback texts the user sent. */
    static final Map<String, List<String>> FEEDBACK = new ConcurrentHashMap<>();
    /** Place chats: "lat,lon" rounded to 0.01 degrees -> ids of the users that opened it. */
    static final Map<String, Set<String>> CHATS = new ConcurrentHashMap<>();

    public static void register(StubServer s) {
        // Stores the position (has_location 1) and answers with what the user's screen shows.
        s.route("main/sync.php", r -> {
            String userId = r.param("user_id");
            if ("1".equals(r.param("has_location"))) {
                POSITIONS.put(userId, new double[]{Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lon"))});
            }
            JSONArray users = new JSONArray();
            for (Map.Entry<String, double[]> each : POSITIONS.entrySet()) {
                users.put(user(each.getKey()).put("id", each.getKey()).put("lat", each.getValue()[0]).put("lon", each.getValue()[1]));
            }
            JSONArray posts = new JSONArray();
            for (JSONObject post : POSTS) {
                posts.put(new JSONObject(post, new String[]{"id", "type", "lat", "lon", "text"}));
            }
            // Messages to the user not handed over yet; from now on they are.
            JSONArray messages = new JSONArray();
            for (JSONObject message : MESSAGES) {
                if (message.getString("to_id").equals(userId) && !message.getBoolean("delivered")) {
                    message.put("delivered", true);
                    messages.put(message);
                }
            }
            return new JSONObject().put("me", user(userId)).put("users", users).put("posts", posts).put("messages", messages)
                    .putOpt("question", QUESTIONS.get(userId)).put("blocked", 0)
                    .put("posts_blocked", REMOVED.getOrDefault(userId, 0) >= REMOVED_TO_BLOCK ? 1 : 0).toString();
        });

        // A road post of a type (30 mobile camera, 40 police, 41 motorcycle patrol, 80 accident, 50/60/70 speed camera).
        s.route("main/posts/add_post.php", r -> {
            String userId = r.param("user_id");
            if (REMOVED.getOrDefault(userId, 0) >= REMOVED_TO_BLOCK) {
                return "{\"id\":0,\"message\":\"Your posts are blocked\"}";
            }
            JSONObject post = new JSONObject().put("id", s.nextId()).put("user_id", userId)
                    .put("type", Integer.parseInt(r.param("type"))).put("lat", Double.parseDouble(r.param("lat")))
                    .put("lon", Double.parseDouble(r.param("lon"))).put("text", r.param("text"));
            POSTS.add(post);
            return new JSONObject().put("id", post.get("id")).put("message", "Added: " + post.get("text")).toString();
        });

        // A report of the post with the posted id; enough reports by different users take it away.
        s.route("main/posts/complain_post.php", r -> {
            JSONObject post = byId(r);
            if (post == null) {
                return "{\"message\":\"There is no post here\"}";
            }
            Set<String> reports = REPORTS.computeIfAbsent(post, k -> ConcurrentHashMap.newKeySet());
            reports.add(r.param("user_id"));
            if (reports.size() >= REPORTS_TO_REMOVE) {
                POSTS.remove(post);
                REMOVED.merge(post.getString("user_id"), 1, Integer::sum);
                return "{\"message\":\"The post was taken away\"}";
            }
            return new JSONObject().put("message", "Reported (" + reports.size() + " of " + REPORTS_TO_REMOVE + ")").toString();
        });

        // Deletes the post with the posted id when it is the user's own.
        s.route("main/posts/delete_post.php", r -> {
            JSONObject post = byId(r);
            if (post == null) {
                return "{\"message\":\"There is no post here\"}";
            }
            if (!post.getString("user_id").equals(r.param("user_id"))) {
                return "{\"message\":\"Only your own posts can be deleted\"}";
            }
            POSTS.remove(post);
            return "{\"message\":\"The post was deleted\"}";
        });

        // A message to the comma-joined receivers; it becomes the sender's last message.
        s.route("main/messages/send_message.php", r -> {
            String time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
            int count = 0;
            for (String receiver : r.param("receivers").split(",")) {
                if (!receiver.isEmpty()) {
                    MESSAGES.add(new JSONObject().put("id", s.nextId()).put("from_id", r.param("user_id")).put("to_id", receiver)
                            .put("name", r.param("name")).put("photo", r.param("photo")).put("text", r.param("text"))
                            .put("time", time).put("delivered", false));
                    count++;
                }
            }
            JSONObject question = new JSONObject().put("id", String.valueOf(s.nextId())).put("text", r.param("text")).put("receivers", count);
            QUESTIONS.put(r.param("user_id"), question);
            return question.toString();
        });

        // Deletes the user's last message when its id is the one given.
        s.route("main/questions/delete_question.php", r -> {
            JSONObject question = QUESTIONS.get(r.param("user_id"));
            boolean deleted = question != null && question.getString("id").equals(r.param("question_id"));
            if (deleted) {
                QUESTIONS.remove(r.param("user_id"));
            }
            return "{\"deleted\":" + (deleted ? 1 : 0) + "}";
        });

        // Feedback and suggestions; the answer counts what this user has sent.
        s.route("main/feedback/send_feedback.php", r -> {
            List<String> sent = FEEDBACK.computeIfAbsent(r.param("user_id"), k -> new CopyOnWriteArrayList<>());
            sent.add(r.param("text"));
            return "{\"count\":" + sent.size() + "}";
        });

        // The chat of a place: points are joined on a grid of 0.01 degrees, and the user joins it.
        s.route("main/chat/open_chat.php", r -> {
            double lat = Math.round(Double.parseDouble(r.param("lat")) * 100.0) / 100.0;
            double lon = Math.round(Double.parseDouble(r.param("lon")) * 100.0) / 100.0;
            Set<String> members = CHATS.computeIfAbsent(lat + "," + lon, k -> ConcurrentHashMap.newKeySet());
            members.add(r.param("user_id"));
            return new JSONObject().put("lat", String.valueOf(lat)).put("lon", String.valueOf(lon)).put("members", members.size()).toString();
        });

        // The terms of use page (openLink).
        s.route("main/terms_of_use.php", r -> "Terms of use\n\n1. Report only what you see on the road.\n"
                + "2. Messages to other users: no insults, no spam, no personal data of others.\n"
                + "3. Posts that " + REPORTS_TO_REMOVE + " users report are taken away; after " + REMOVED_TO_BLOCK
                + " such posts the author cannot post.\n");

        // The messages sent to a user, newest first, as a page (openLink).
        s.route("main/messages/my_messages.php", r -> {
            StringBuilder page = new StringBuilder("Messages to you\n\n");
            for (int i = MESSAGES.size() - 1; i >= 0; i--) {
                JSONObject message = MESSAGES.get(i);
                if (message.getString("to_id").equals(r.param("user_id"))) {
                    page.append(message.get("time")).append("  ").append(message.get("name")).append(": ")
                            .append(message.get("text")).append('\n');
                }
            }
            return page.toString();
        });
    }

    /** A user's name and the path of the small avatar (empty without an uploaded picture). */
    static JSONObject user(String userId) throws Exception {
        Map<String, String> profile = StubServer.profile(userId);
        String avatar = profile.get("avatar");
        return new JSONObject().put("name", profile.getOrDefault("name", "")).put("photo",
                avatar == null ? "" : "images/users/avatars/small/" + avatar.substring(0, 3) + "/" + avatar + ".jpg");
    }

    /** The post whose id is the posted post_id, or null. */
    static JSONObject byId(StubServer.Request r) {
        for (JSONObject post : POSTS) {
            if (String.valueOf(post.opt("id")).equals(r.param("post_id"))) {
                return post;
            }
        }
        return null;
    }
}
