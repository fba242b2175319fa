// Stands in for the app's city server scripts (cities/list, cities/users, cities/messages, cities/comments *.php).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Messages and comments in memory; names and avatars from the shared profiles. Answers are JSON arrays, [] refuses. */
public final class CitiesRoutes {

    /** id, name, latitude, longitude. */
    static final Object[][] CITIES = {
            {1, "Kazan", 55.7887, 49.1221}, {2, "Moscow", 55.7558, 37.6173}, {3, "Saint Petersburg", 59.9343, 30.3351},
            {4, "Nizhny Novgorod", 56.2965, 43.9361}, {5, "Ufa", 54.7388, 55.9721}, {6, "Samara", 53.1959, 50.1002},
            {7, "Yekaterinburg", 56.8389, 60.6057}, {8, "Novosibirsk", 55.0084, 82.9357}, {9, "Cheboksary", 56.1439, 47.2489},
            {10, "Ulyanovsk", 54.3142, 48.4031}, {11, "Istanbul", 41.0082, 28.9784}, {12, "Berlin", 52.5200, 13.4050},
            {13, "Paris", 48.8566, 2.3522}, {14, "London", 51.5074, -0.1278}, {15, "Tokyo", 35.6762, 139.6503},
    };

    /** Messages as posted: id, device, lat, lon, radius, vip_status, text, time, img. */
    static final List<Map<String, String>> MESSAGES = new CopyOnWriteArrayList<>();
    /** Comments as posted: id, message_id, device, text, time. */
    static final List<Map<String, String>> COMMENTS = new CopyOnWriteArrayList<>();
    /** Per message id: the devices that like it, that reported it, and its reposts. */
    static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> REPORTS = new ConcurrentHashMap<>();
    static final Map<String, Integer> REPOSTS = new ConcurrentHashMap<>();

    public static void register(StubServer s) {
        // The cities nearest to lat/lon, from offset, count at most.
        s.route("cities/list/get_cities.php", r -> {
            List<Object[]> sorted = new ArrayList<>(List.of(CITIES));
            double lat = number(r, "lat");
            double lon = number(r, "lon");
            sorted.sort(Comparator.comparingDouble(c -> km(lat, lon, (double) c[2], (double) c[3])));
            int offset = (int) number(r, "offset");
            JSONArray out = new JSONArray();
            for (int i = offset; i < Math.min(sorted.size(), offset + number(r, "count")); i++) {
                Object[] c = sorted.get(i);
                out.put(new JSONObject().put("city_id", c[0]).put("lat", c[2]).put("lon", c[3]).put("name", c[1]));
            }
            return out.toString();
        });

        s.route("cities/users/get_profile.php", r -> {
            String name = name(r.param("user_id"));
            return name.isEmpty() ? "[]" : one("name", name);
        });

        // The messages of the last "range" hours within their radius (tens of km) of lat/lon, or anywhere
        // for vip_status "1". Mode 0: the newest "count", oldest first; 1: those after last_id, oldest
        // first; 2: those before before_id, newest first.
        s.route("cities/messages/get_messages.php", r -> {
            double lat = number(r, "lat");
            double lon = number(r, "lon");
            double since = now() - number(r, "range") * 3600;
            boolean vip = "1".equals(r.param("vip_status"));
            double mode = number(r, "mode");
            int count = (int) number(r, "count");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> m : MESSAGES) {
                long id = Long.parseLong(m.get("id"));
                if ((vip || km(lat, lon, Double.parseDouble(m.get("lat")), Double.parseDouble(m.get("lon")))
                        <= Double.parseDouble(m.get("radius")) * 10) && Long.parseLong(m.get("time")) >= since
                        && (mode == 1 ? id > number(r, "last_id") : mode != 2 || id < number(r, "before_id"))) {
                    found.add(m);
                }
            }
            int n = found.size();
            List<Map<String, String>> chosen = new ArrayList<>(mode == 1
                    ? found.subList(0, Math.min(count, n)) : found.subList(Math.max(0, n - count), n));
            if (mode == 2) {
                Collections.reverse(chosen);
            }
            JSONArray out = new JSONArray();
            for (Map<String, String> m : chosen) {
                String device = m.get("device");
                out.put(new JSONObject().put("message_id", m.get("id")).put("user_id", device.hashCode() & 0xffffffffL)
                        .put("user_name", name(device)).put("text", m.get("text")).put("time", m.get("time"))
                        .put("server_time", now()).put("status", m.get("vip_status")).put("gender", 0)
                        .put("likes", LIKES.getOrDefault(m.get("id"), Set.of()).size())
                        .put("reposts", REPOSTS.getOrDefault(m.get("id"), 0))
                        .put("avatar", StubServer.profile(device).containsKey("avatar")
                                ? "images/users/avatars/small/" + device.substring(0, 3) + "/" + device + ".jpg" : "")
                        .put("city", nearestCity(Double.parseDouble(m.get("lat")), Double.parseDouble(m.get("lon"))))
                        .put("img", m.get("img")));
            }
            return out.toString();
        });

        // [] for an empty text.
        s.route("cities/messages/create_message.php", r -> {
            String text = r.param("text_message").trim();
            if (text.isEmpty()) {
                return "[]";
            }
            Map<String, String> m = new ConcurrentHashMap<>();
            m.put("id", String.valueOf(s.nextId()));
            m.put("device", r.param("user_id"));
            for (String key : new String[] {"lat", "lon", "radius", "vip_status"}) {
                m.put(key, r.param(key));
            }
            m.put("text", text);
            m.put("time", String.valueOf(now()));
            m.put("img", "0");
            MESSAGES.add(m);
            return one("message_id", m.get("id"));
        });

        // The message's picture, kept as its small and large image.
        s.route("cities/messages/upload_image.php", r -> {
            Map<String, String> m = message(r.param("message_id"));
            s.putFile("images/messages/small/" + m.get("id") + ".jpg", r.file("image"));
            s.putFile("images/messages/large/" + m.get("id") + ".jpg", r.file("image"));
            m.put("img", "1");
            return one("message_id", m.get("id"));
        });

        // One report per device.
        s.route("cities/messages/report_message.php", r -> {
            Set<String> reports = REPORTS.computeIfAbsent(message(r.param("message_id")).get("id"), k -> ConcurrentHashMap.newKeySet());
            reports.add(r.param("user_id"));
            return one("reports", reports.size());
        });

        s.route("cities/messages/repost_message.php", r ->
                one("reposts", REPOSTS.merge(message(r.param("message_id")).get("id"), 1, Integer::sum)));

        // One like per device.
        s.route("cities/messages/like_message.php", r -> like(r, true));
        s.route("cities/messages/unlike_message.php", r -> like(r, false));

        // Only a device whose profile has a name may comment; else [].
        s.route("cities/comments/create_comment.php", r -> {
            String device = r.param("user_id");
            String text = r.param("comment_text").trim();
            Map<String, String> m = message(r.param("message_id"));
            if (m == null || text.isEmpty() || name(device).isEmpty()) {
                return "[]";
            }
            Map<String, String> c = new ConcurrentHashMap<>();
            c.put("id", String.valueOf(s.nextId()));
            c.put("message_id", m.get("id"));
            c.put("device", device);
            c.put("text", text);
            c.put("time", String.valueOf(now()));
            COMMENTS.add(c);
            return one("comment_id", c.get("id"));
        });

        // The comments of message_id in the order written, from offset, count at most.
        s.route("cities/comments/get_comments.php", r -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> c : COMMENTS) {
                if (c.get("message_id").equals(r.param("message_id"))) {
                    found.add(c);
                }
            }
            int offset = (int) number(r, "offset");
            JSONArray out = new JSONArray();
            for (int i = offset; i < Math.min(found.size(), offset + number(r, "count")); i++) {
                Map<String, String> c = found.get(i);
                out.put(new JSONObject().put("user_name", name(c.get("device"))).put("text", c.get("text"))
                        .put("time", c.get("time")).put("server_time", now()));
            }
            return out.toString();
        });
    }

    private static String like(StubServer.Request r, boolean like) throws Exception {
        Set<String> likes = LIKES.computeIfAbsent(message(r.param("message_id")).get("id"), k -> ConcurrentHashMap.newKeySet());
        if (like) {
            likes.add(r.param("user_id"));
        } else {
            likes.remove(r.param("user_id"));
        }
        return one("likes", likes.size());
    }

    /** [{key: value}] */
    private static String one(String key, Object value) throws Exception {
        return new JSONArray().put(new JSONObject().put(key, value)).toString();
    }

    private static Map<String, String> message(String id) {
        for (Map<String, String> m : MESSAGES) {
            if (m.get("id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static String name(String device) {
        return StubServer.profile(device).getOrDefault("name", "");
    }

    private static String nearestCity(double lat, double lon) {
        return (String) Collections.min(List.of(CITIES), Comparator.comparingDouble(c -> km(lat, lon, (double) c[2], (double) c[3])))[1];
    }

    /** Distance in km (flat approximation). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        return 111.2 * Math.hypot(lat2 - lat1, (lon2 - lon1) * Math.cos(Math.toRadians(lat1)));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static double number(StubServer.Request r, String name) {
        return Double.parseDouble(r.param(name));
    }
}
