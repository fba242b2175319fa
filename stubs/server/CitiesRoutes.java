// Stands in for the app's city server scripts (cities/list, cities/users, cities/messages, cities/comments *.php).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paths of Cities_List_Activity, City_Messages_List_Activity, City_Comments_List_Activity and
 * City_Create_Message_Activity. Messages and comments live here in memory; profiles are the shared
 * StubServer.profile(userId) maps ("name", "avatar"). Every answer is a JSON array: the records
 * asked for, or [] for a refusal.
 */
public final class CitiesRoutes {

    /** The places the cities list is made of: id, name, latitude, longitude. */
    static final Object[][] CITIES = {
            {1, "Kazan", 55.7887, 49.1221}, {2, "Moscow", 55.7558, 37.6173}, {3, "Saint Petersburg", 59.9343, 30.3351},
            {4, "Nizhny Novgorod", 56.2965, 43.9361}, {5, "Ufa", 54.7388, 55.9721}, {6, "Samara", 53.1959, 50.1002},
            {7, "Yekaterinburg", 56.8389, 60.6057}, {8, "Novosibirsk", 55.0084, 82.9357}, {9, "Naberezhnye Chelny", 55.7436, 52.3958},
            {10, "Almetyevsk", 54.9014, 52.2973}, {11, "Cheboksary", 56.1439, 47.2489}, {12, "Ulyanovsk", 54.3142, 48.4031},
            {13, "Istanbul", 41.0082, 28.9784}, {14, "Berlin", 52.5200, 13.4050}, {15, "Paris", 48.8566, 2.3522},
            {16, "London", 51.5074, -0.1278}, {17, "New York", 40.7128, -74.0060}, {18, "Delhi", 28.6139, 77.2090},
            {19, "Jakarta", -6.2088, 106.8456}, {20, "Sao Paulo", -23.5505, -46.6333}, {21, "Cairo", 30.0444, 31.2357},
            {22, "Tehran", 35.6892, 51.3890}, {23, "Dhaka", 23.8103, 90.4125}, {24, "Madrid", 40.4168, -3.7038},
            {25, "Tokyo", 35.6762, 139.6503},
    };

    /** Messages as posted: id, device, user (numeric id), lat, lon, radius, text, vip, media_server, time, img. */
    static final List<Map<String, String>> MESSAGES = new CopyOnWriteArrayList<>();
    /** Per message id: the devices that like it, that reported it, and its reposts. */
    static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> REPORTS = new ConcurrentHashMap<>();
    static final Map<String, Integer> REPOSTS = new ConcurrentHashMap<>();
    /** Comments as posted: id, message_id, device, text, time. */
    static final List<Map<String, String>> COMMENTS = new CopyOnWriteArrayList<>();
    /** Numeric user id given to each device the first time it posts or reads. */
    static final Map<String, Integer> USER_IDS = new ConcurrentHashMap<>();

    /** Reports from this many devices hide a message. */
    static final int HIDING_REPORTS = 3;

    public static void register(StubServer s) {
        // The cities nearest to lat/lon, from offset, count at a most.
        s.route("cities/list/get_cities.php", r -> {
            double lat = number(r, "lat");
            double lon = number(r, "lon");
            int offset = (int) number(r, "offset");
            int count = (int) number(r, "count");
            List<Object[]> sorted = new ArrayList<>(List.of(CITIES));
            sorted.sort(Comparator.comparingDouble(c -> distanceKm(lat, lon, (double) c[2], (double) c[3])));
            StringBuilder out = new StringBuilder("[");
            for (int i = offset; i < Math.min(sorted.size(), offset + count); i++) {
                Object[] c = sorted.get(i);
                if (out.length() > 1) out.append(',');
                out.append("{\"city_id\":").append(c[0]).append(",\"lat\":").append(c[2]).append(",\"lon\":").append(c[3])
                        .append(",\"name\":").append(quote((String) c[1])).append('}');
            }
            return out.append(']').toString();
        });

        // [{"name": ...}] when the device saved a profile with a name, else [].
        s.route("cities/users/get_profile.php", r -> {
            String name = StubServer.profile(required(r, "user_id")).getOrDefault("name", "");
            return name.isEmpty() ? "[]" : "[{\"name\":" + quote(name) + "}]";
        });

        // A page of the messages of the last "range" hours around lat/lon: within the message's
        // radius (tens of km), or at any distance for vip_status "1". Mode 0: the newest "count",
        // oldest first; 1: those after last_id, oldest first; 2: those before before_id, newest first.
        s.route("cities/messages/get_messages.php", r -> {
            userId(required(r, "user_id"));
            double lat = number(r, "lat");
            double lon = number(r, "lon");
            long since = now() - (long) number(r, "range") * 3600;
            boolean vip = "1".equals(r.param("vip_status"));
            int mode = (int) number(r, "mode");
            long lastId = (long) number(r, "last_id");
            long beforeId = (long) number(r, "before_id");
            int count = (int) number(r, "count");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> m : MESSAGES) {
                long id = Long.parseLong(m.get("id"));
                boolean inArea = vip || distanceKm(lat, lon, Double.parseDouble(m.get("lat")), Double.parseDouble(m.get("lon")))
                        <= Double.parseDouble(m.get("radius")) * 10;
                boolean page = mode == 1 ? id > lastId : mode != 2 || id < beforeId;
                if (inArea && page && Long.parseLong(m.get("time")) >= since
                        && REPORTS.getOrDefault(m.get("id"), Set.of()).size() < HIDING_REPORTS) {
                    found.add(m);
                }
            }
            found.sort(Comparator.comparingLong(m -> Long.parseLong(m.get("id"))));
            List<Map<String, String>> chosen;
            if (mode == 0) {
                chosen = found.subList(Math.max(0, found.size() - count), found.size());
            } else if (mode == 1) {
                chosen = found.subList(0, Math.min(count, found.size()));
            } else {
                chosen = new ArrayList<>(found.subList(Math.max(0, found.size() - count), found.size()));
                java.util.Collections.reverse(chosen);
            }
            StringBuilder out = new StringBuilder("[");
            for (Map<String, String> m : chosen) {
                if (out.length() > 1) out.append(',');
                appendMessage(out, m);
            }
            return out.append(']').toString();
        });

        // Stores a message with text; [{"message_id": ...}], or [] for an empty text.
        s.route("cities/messages/create_message.php", r -> {
            String text = required(r, "text_message").trim();
            if (text.isEmpty()) {
                return "[]";
            }
            String device = required(r, "user_id");
            Map<String, String> m = new ConcurrentHashMap<>();
            m.put("id", String.valueOf(s.nextId()));
            m.put("device", device);
            m.put("user", String.valueOf(userId(device)));
            m.put("lat", String.valueOf(number(r, "lat")));
            m.put("lon", String.valueOf(number(r, "lon")));
            m.put("radius", String.valueOf(number(r, "radius")));
            m.put("text", text);
            m.put("vip", "1".equals(r.param("vip_status")) ? "1" : "0");
            m.put("media_server", r.param("media_server") == null ? "" : r.param("media_server"));
            m.put("time", String.valueOf(now()));
            m.put("img", "0");
            MESSAGES.add(m);
            return "[{\"message_id\":" + quote(m.get("id")) + "}]";
        });

        // The picture of the poster's own message, kept as its small and large image.
        s.route("cities/messages/upload_image.php", r -> {
            Map<String, String> m = message(r.param("message_id"));
            byte[] image = r.file("image");
            if (m == null || image == null || !m.get("device").equals(r.param("user_id"))) {
                return "[]";
            }
            s.putFile("images/messages/small/" + m.get("id") + ".jpg", image);
            s.putFile("images/messages/large/" + m.get("id") + ".jpg", image);
            m.put("img", "1");
            return "[{\"message_id\":" + quote(m.get("id")) + "}]";
        });

        // Counts one report per device; [{"reports": n}], or [] for an unknown message.
        s.route("cities/messages/report_message.php", r -> {
            Map<String, String> m = message(r.param("message_id"));
            if (m == null) {
                return "[]";
            }
            Set<String> reports = REPORTS.computeIfAbsent(m.get("id"), k -> ConcurrentHashMap.newKeySet());
            reports.add(required(r, "user_id"));
            return "[{\"reports\":" + reports.size() + "}]";
        });

        // Counts a repost; [{"reposts": n}], or [] for an unknown message.
        s.route("cities/messages/repost_message.php", r -> {
            Map<String, String> m = message(r.param("message_id"));
            if (m == null) {
                return "[]";
            }
            int reposts = REPOSTS.merge(m.get("id"), 1, Integer::sum);
            return "[{\"reposts\":" + reposts + "}]";
        });

        // One like per device; [{"likes": n}], or [] for an unknown message.
        s.route("cities/messages/like_message.php", r -> like(r, true));
        s.route("cities/messages/unlike_message.php", r -> like(r, false));

        // What a shared message link shows: the author's name and the text.
        s.route("cities/messages/open_message.php", r -> {
            Map<String, String> m = message(r.param("message_id"));
            return m == null ? "" : userName(m.get("device")) + ": " + m.get("text");
        });

        // Stores a comment of a device with a profile name; [{"comment_id": ...}], else [].
        s.route("cities/comments/create_comment.php", r -> {
            String device = required(r, "user_id");
            String text = required(r, "comment_text").trim();
            Map<String, String> m = message(r.param("message_id"));
            if (m == null || text.isEmpty() || StubServer.profile(device).getOrDefault("name", "").isEmpty()) {
                return "[]";
            }
            Map<String, String> c = new ConcurrentHashMap<>();
            c.put("id", String.valueOf(s.nextId()));
            c.put("message_id", m.get("id"));
            c.put("device", device);
            c.put("answer_id", r.param("answer_id") == null ? "" : r.param("answer_id"));
            c.put("text", text);
            c.put("time", String.valueOf(now()));
            COMMENTS.add(c);
            return "[{\"comment_id\":" + quote(c.get("id")) + "}]";
        });

        // The comments of message_id in the order written, from offset, count at most.
        s.route("cities/comments/get_comments.php", r -> {
            String messageId = required(r, "message_id");
            int offset = (int) number(r, "offset");
            int count = (int) number(r, "count");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> c : COMMENTS) {
                if (c.get("message_id").equals(messageId)) found.add(c);
            }
            StringBuilder out = new StringBuilder("[");
            for (int i = offset; i < Math.min(found.size(), offset + count); i++) {
                Map<String, String> c = found.get(i);
                if (out.length() > 1) out.append(',');
                out.append("{\"comment_id\":").append(quote(c.get("id")))
                        .append(",\"user_name\":").append(quote(userName(c.get("device"))))
                        .append(",\"text\":").append(quote(c.get("text")))
                        .append(",\"time\":").append(c.get("time"))
                        .append(",\"server_time\":").append(now()).append('}');
            }
            return out.append(']').toString();
        });
    }

    private static String like(StubServer.Request r, boolean like) throws Exception {
        Map<String, String> m = message(r.param("message_id"));
        if (m == null) {
            return "[]";
        }
        Set<String> likes = LIKES.computeIfAbsent(m.get("id"), k -> ConcurrentHashMap.newKeySet());
        if (like) {
            likes.add(required(r, "user_id"));
        } else {
            likes.remove(required(r, "user_id"));
        }
        return "[{\"likes\":" + likes.size() + "}]";
    }

    private static void appendMessage(StringBuilder out, Map<String, String> m) {
        String device = m.get("device");
        Map<String, String> profile = StubServer.profile(device);
        String avatar = profile.containsKey("avatar")
                ? "images/users/avatars/small/" + device.substring(0, 3) + "/" + device + ".jpg" : "";
        out.append("{\"message_id\":").append(quote(m.get("id")))
                .append(",\"user_id\":").append(m.get("user"))
                .append(",\"user_name\":").append(quote(userName(device)))
                .append(",\"text\":").append(quote(m.get("text")))
                .append(",\"time\":").append(m.get("time"))
                .append(",\"server_time\":").append(now())
                .append(",\"status\":").append(m.get("vip"))
                .append(",\"gender\":0")
                .append(",\"likes\":").append(LIKES.getOrDefault(m.get("id"), Set.of()).size())
                .append(",\"reposts\":").append(REPOSTS.getOrDefault(m.get("id"), 0))
                .append(",\"avatar\":").append(quote(avatar))
                .append(",\"city\":").append(quote(nearestCity(Double.parseDouble(m.get("lat")), Double.parseDouble(m.get("lon")))))
                .append(",\"img\":").append(quote(m.get("img"))).append('}');
    }

    private static Map<String, String> message(String id) {
        for (Map<String, String> m : MESSAGES) {
            if (m.get("id").equals(id)) return m;
        }
        return null;
    }

    private static int userId(String device) {
        return USER_IDS.computeIfAbsent(device, k -> USER_IDS.size() + 1);
    }

    private static String userName(String device) {
        return StubServer.profile(device).getOrDefault("name", "");
    }

    private static String nearestCity(double lat, double lon) {
        Object[] best = CITIES[0];
        for (Object[] c : CITIES) {
            if (distanceKm(lat, lon, (double) c[2], (double) c[3]) < distanceKm(lat, lon, (double) best[2], (double) best[3])) {
                best = c;
            }
        }
        return (String) best[1];
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String required(StubServer.Request r, String name) throws Exception {
        String value = r.param(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static double number(StubServer.Request r, String name) throws Exception {
        return Double.parseDouble(required(r, name));
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            switch (ch) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
                    else out.append(ch);
            }
        }
        return out.append('"').toString();
    }
}
