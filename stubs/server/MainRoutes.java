// Stands in for the app's main-screen server scripts (main/*.php): positions and users, road posts, messages between users, feedback, place chats, and the terms and messages pages.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paths of Main_Activity. Every answer is computed from what was posted before: users are the ones
 * that synced a position, posts the ones added and not deleted or reported away, messages the
 * ones sent. Names and pictures are the shared StubServer.profile(userId) maps.
 */
public final class MainRoutes {

    /** Reports that take a post away, and posts taken away that block their author's posting. */
    static final int REPORTS_TO_REMOVE = 3;
    static final int REMOVED_TO_BLOCK = 3;
    /** A post "at" a point lies within this distance of it, in metres. */
    static final double NEAR = 150.0;

    /** user id -> "lat", "lon", "time" of the last sync with a position. */
    static final Map<String, Map<String, String>> POSITIONS = new ConcurrentHashMap<>();
    /** Posts: id, user_id, type, lat, lon, text, reports (comma-joined reporter ids). */
    static final List<Map<String, String>> POSTS = new CopyOnWriteArrayList<>();
    /** Messages between users: id, from_id, to_id, name, photo, text, time, delivered. */
    static final List<Map<String, String>> MESSAGES = new CopyOnWriteArrayList<>();
    /** user id -> the user's last sent message: id, text, receivers (count). */
    static final Map<String, Map<String, String>> QUESTIONS = new ConcurrentHashMap<>();
    /** user id -> number of the user's posts taken away by reports. */
    static final Map<String, Integer> REMOVED = new ConcurrentHashMap<>();
    /** Feedback as received: id, user_id, name, text. */
    static final List<Map<String, String>> FEEDBACK = new CopyOnWriteArrayList<>();
    /** Place chats: "lat,lon" of the rounded point -> ids of the users that opened it. */
    static final Map<String, List<String>> CHATS = new ConcurrentHashMap<>();

    public static void register(StubServer s) {
        // Stores the position (when has_location is 1) and answers with what the user's screen shows.
        s.route("main/sync.php", r -> {
            String userId = required(r, "user_id");
            if ("1".equals(r.param("has_location"))) {
                Map<String, String> position = new ConcurrentHashMap<>();
                position.put("lat", required(r, "lat"));
                position.put("lon", required(r, "lon"));
                position.put("time", now());
                POSITIONS.put(userId, position);
            }
            Map<String, String> me = StubServer.profile(userId);
            StringBuilder json = new StringBuilder("{\"me\":{\"name\":").append(quote(me.getOrDefault("name", "")))
                    .append(",\"photo\":").append(quote(avatar(userId, me))).append("}");
            json.append(",\"users\":[");
            boolean first = true;
            for (Map.Entry<String, Map<String, String>> each : POSITIONS.entrySet()) {
                Map<String, String> profile = StubServer.profile(each.getKey());
                json.append(first ? "" : ",").append("{\"id\":").append(quote(each.getKey()))
                        .append(",\"name\":").append(quote(profile.getOrDefault("name", "")))
                        .append(",\"photo\":").append(quote(avatar(each.getKey(), profile)))
                        .append(",\"lat\":").append(each.getValue().get("lat"))
                        .append(",\"lon\":").append(each.getValue().get("lon")).append("}");
                first = false;
            }
            json.append("],\"posts\":[");
            first = true;
            for (Map<String, String> post : POSTS) {
                json.append(first ? "" : ",").append("{\"id\":").append(post.get("id"))
                        .append(",\"type\":").append(post.get("type"))
                        .append(",\"lat\":").append(post.get("lat"))
                        .append(",\"lon\":").append(post.get("lon"))
                        .append(",\"text\":").append(quote(post.get("text"))).append("}");
                first = false;
            }
            // Messages to the user that were not handed over yet; from now on they are.
            json.append("],\"messages\":[");
            first = true;
            for (Map<String, String> message : MESSAGES) {
                if (message.get("to_id").equals(userId) && "0".equals(message.get("delivered"))) {
                    message.put("delivered", "1");
                    json.append(first ? "" : ",").append("{\"id\":").append(message.get("id"))
                            .append(",\"from_id\":").append(quote(message.get("from_id")))
                            .append(",\"name\":").append(quote(message.get("name")))
                            .append(",\"text\":").append(quote(message.get("text")))
                            .append(",\"time\":").append(quote(message.get("time"))).append("}");
                    first = false;
                }
            }
            json.append("]");
            Map<String, String> question = QUESTIONS.get(userId);
            if (question != null) {
                json.append(",\"question\":{\"id\":").append(quote(question.get("id")))
                        .append(",\"text\":").append(quote(question.get("text")))
                        .append(",\"receivers\":").append(question.get("receivers")).append("}");
            }
            int removed = REMOVED.getOrDefault(userId, 0);
            json.append(",\"blocked\":0,\"posts_blocked\":").append(removed >= REMOVED_TO_BLOCK ? 1 : 0).append("}");
            return json.toString();
        });

        // A road post of a type (30 mobile camera, 40 police, 41 motorcycle patrol, 80 accident, 50/60/70 speed camera).
        s.route("main/posts/add_post.php", r -> {
            String userId = required(r, "user_id");
            if (REMOVED.getOrDefault(userId, 0) >= REMOVED_TO_BLOCK) {
                return "{\"id\":0,\"message\":\"Your posts are blocked\"}";
            }
            Map<String, String> post = new ConcurrentHashMap<>();
            post.put("id", String.valueOf(s.nextId()));
            post.put("user_id", userId);
            post.put("type", String.valueOf(Integer.parseInt(required(r, "type"))));
            post.put("lat", String.valueOf(Double.parseDouble(required(r, "lat"))));
            post.put("lon", String.valueOf(Double.parseDouble(required(r, "lon"))));
            post.put("text", required(r, "text"));
            post.put("reports", "");
            POSTS.add(post);
            return "{\"id\":" + post.get("id") + ",\"message\":" + quote("Added: " + post.get("text")) + "}";
        });

        // A report of the post nearest to the point; enough reports by different users take it away.
        s.route("main/posts/complain_post.php", r -> {
            String userId = required(r, "user_id");
            Map<String, String> post = nearest(Double.parseDouble(required(r, "lat")), Double.parseDouble(required(r, "lon")));
            if (post == null) {
                return "{\"message\":\"There is no post here\"}";
            }
            List<String> reporters = new ArrayList<>(List.of(post.get("reports").isEmpty() ? new String[0] : post.get("reports").split(",")));
            if (!reporters.contains(userId)) {
                reporters.add(userId);
                post.put("reports", String.join(",", reporters));
            }
            if (reporters.size() >= REPORTS_TO_REMOVE) {
                POSTS.remove(post);
                REMOVED.merge(post.get("user_id"), 1, Integer::sum);
                return "{\"message\":\"The post was taken away\"}";
            }
            return "{\"message\":" + quote("Reported (" + reporters.size() + " of " + REPORTS_TO_REMOVE + ")") + "}";
        });

        // Deletes the post nearest to the point when it is the user's own.
        s.route("main/posts/delete_post.php", r -> {
            String userId = required(r, "user_id");
            Map<String, String> post = nearest(Double.parseDouble(required(r, "lat")), Double.parseDouble(required(r, "lon")));
            if (post == null) {
                return "{\"message\":\"There is no post here\"}";
            }
            if (!post.get("user_id").equals(userId)) {
                return "{\"message\":\"Only your own posts can be deleted\"}";
            }
            POSTS.remove(post);
            return "{\"message\":\"The post was deleted\"}";
        });

        // A message to the comma-joined receivers; it becomes the sender's last message.
        s.route("main/messages/send_message.php", r -> {
            String userId = required(r, "user_id");
            String text = required(r, "text");
            String id = String.valueOf(s.nextId());
            int count = 0;
            for (String receiver : required(r, "receivers").split(",")) {
                if (receiver.isEmpty()) {
                    continue;
                }
                Map<String, String> message = new ConcurrentHashMap<>();
                message.put("id", String.valueOf(s.nextId()));
                message.put("from_id", userId);
                message.put("to_id", receiver);
                message.put("name", required(r, "name"));
                message.put("photo", required(r, "photo"));
                message.put("text", text);
                message.put("time", now());
                message.put("delivered", "0");
                MESSAGES.add(message);
                count++;
            }
            Map<String, String> question = new ConcurrentHashMap<>();
            question.put("id", id);
            question.put("text", text);
            question.put("receivers", String.valueOf(count));
            QUESTIONS.put(userId, question);
            return "{\"id\":" + quote(id) + ",\"text\":" + quote(text) + ",\"receivers\":" + count + "}";
        });

        // Deletes the user's last message when its id is the one given.
        s.route("main/questions/delete_question.php", r -> {
            String userId = required(r, "user_id");
            Map<String, String> question = QUESTIONS.get(userId);
            if (question == null || !question.get("id").equals(r.param("question_id"))) {
                return "{\"deleted\":0}";
            }
            QUESTIONS.remove(userId);
            return "{\"deleted\":1}";
        });

        // Feedback and suggestions; the answer counts what this user has sent.
        s.route("main/feedback/send_feedback.php", r -> {
            String userId = required(r, "user_id");
            Map<String, String> feedback = new ConcurrentHashMap<>();
            feedback.put("id", String.valueOf(s.nextId()));
            feedback.put("user_id", userId);
            feedback.put("name", r.param("name") == null ? "" : r.param("name"));
            feedback.put("text", required(r, "text"));
            FEEDBACK.add(feedback);
            long count = FEEDBACK.stream().filter(f -> f.get("user_id").equals(userId)).count();
            return "{\"id\":" + feedback.get("id") + ",\"count\":" + count + "}";
        });

        // The chat of a place: points are joined on a grid of 0.01 degrees, and the user joins it.
        s.route("main/chat/open_chat.php", r -> {
            String userId = required(r, "user_id");
            double lat = Math.round(Double.parseDouble(required(r, "lat")) * 100.0) / 100.0;
            double lon = Math.round(Double.parseDouble(required(r, "lon")) * 100.0) / 100.0;
            List<String> members = CHATS.computeIfAbsent(lat + "," + lon, k -> new CopyOnWriteArrayList<>());
            if (!members.contains(userId)) {
                members.add(userId);
            }
            return "{\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\",\"members\":" + members.size() + "}";
        });

        // The terms of use page (openLink).
        s.route("main/terms_of_use.php", r -> "Terms of use\n\n"
                + "1. Report only what you see on the road.\n"
                + "2. Messages to other users: no insults, no spam, no personal data of others.\n"
                + "3. Posts that " + REPORTS_TO_REMOVE + " users report are taken away; after " + REMOVED_TO_BLOCK
                + " such posts the author cannot post.\n");

        // The messages sent to a user, newest first, as a page (openLink).
        s.route("main/messages/my_messages.php", r -> {
            String userId = required(r, "user_id");
            StringBuilder page = new StringBuilder("Messages to you\n\n");
            for (int i = MESSAGES.size() - 1; i >= 0; i--) {
                Map<String, String> message = MESSAGES.get(i);
                if (message.get("to_id").equals(userId)) {
                    page.append(message.get("time")).append("  ").append(message.get("name")).append(": ")
                            .append(message.get("text")).append('\n');
                }
            }
            return page.toString();
        });
    }

    /** The post nearest to a point within NEAR metres, or null. */
    static Map<String, String> nearest(double lat, double lon) {
        Map<String, String> best = null;
        double bestDistance = NEAR;
        for (Map<String, String> post : POSTS) {
            double distance = metres(lat, lon, Double.parseDouble(post.get("lat")), Double.parseDouble(post.get("lon")));
            if (distance <= bestDistance) {
                best = post;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** Distance on the earth's surface (haversine). */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The small avatar's path of a user with an uploaded picture, else "". */
    static String avatar(String userId, Map<String, String> profile) {
        String avatar = profile.get("avatar");
        return avatar == null ? "" : "images/users/avatars/small/" + avatar.substring(0, 3) + "/" + avatar + ".jpg";
    }

    static String now() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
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
