// Stands in for the app's group server scripts (groups/control/*, groups/lists/*, groups/hashtags/*, groups/followers/*).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Paths of Groups_List_Activity, Group_Create_Activity, Group_Change_Activity,
 * Group_HashTags_List_Activity, Group_HashTag_Map_Activity and Group_Followers_List_Activity.
 * Groups, their members (followers), bans and hashtags are kept here; group(), members(), bans()
 * and isAdmin() let the other areas' routes read and change them.
 */
public final class GroupsRoutes {

    /** Rows of a groups or followers page. */
    static final int PAGE = 20;
    /** Groups one user may hold as admin. */
    static final int MAX_GROUPS_PER_USER = 10;

    /** Group id -> id, title, snippet, country, city, open_wall, show_admin, admin, admin_email, admin_accid, lang. */
    static final Map<String, Map<String, String>> GROUPS = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> MEMBERS = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> BANS = new ConcurrentHashMap<>();
    /** Hashtag id -> id, group_id, name, lat, lon. */
    static final Map<String, Map<String, String>> HASHTAGS = new ConcurrentHashMap<>();

    /** The group's mutable record, or null when there is no such group. */
    public static Map<String, String> group(String id) {
        return id == null ? null : GROUPS.get(id);
    }

    /** The group's followers in the order they came (the creator first); mutable and thread-safe. */
    public static Set<String> members(String groupId) {
        return MEMBERS.computeIfAbsent(groupId, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** The users banned from the group; mutable and thread-safe. */
    public static Set<String> bans(String groupId) {
        return BANS.computeIfAbsent(groupId, k -> ConcurrentHashMap.newKeySet());
    }

    /** Whether the user created (and so administers) the group. */
    public static boolean isAdmin(String groupId, String userId) {
        Map<String, String> group = group(groupId);
        return group != null && userId != null && userId.equals(group.get("admin"));
    }

    public static void register(StubServer s) {
        // A title of 1 to 30 and a snippet of 31 to 999 characters make a group: [{"gi": id}]; else [].
        s.route("groups/control/create_group.php", r -> {
            String userId = required(r, "user_id");
            String title = required(r, "text_title");
            String snippet = required(r, "text_snippet");
            if (!validText(title, snippet)) {
                return "[]";
            }
            String id = String.valueOf(s.nextId());
            Map<String, String> group = new ConcurrentHashMap<>();
            group.put("id", id);
            group.put("title", title);
            group.put("snippet", snippet);
            group.put("country", value(r, "text_country"));
            group.put("city", value(r, "text_city"));
            group.put("open_wall", value(r, "open_wall"));
            group.put("show_admin", value(r, "show_admin"));
            group.put("admin", userId);
            group.put("admin_email", "");
            group.put("admin_accid", "");
            group.put("lang", value(r, "admin_lang"));
            GROUPS.put(id, group);
            members(id).add(userId);
            return "[{\"gi\":" + quote(id) + "}]";
        });
        // The admin's new title and snippet (the same limits): [{"gi": id}]; [] for anyone else, a
        // missing group or a text out of its limits.
        s.route("groups/control/change_group.php", r -> {
            String groupId = required(r, "group_id");
            String title = required(r, "text_title");
            String snippet = required(r, "text_snippet");
            if (!isAdmin(groupId, required(r, "user_id")) || !validText(title, snippet)) {
                return "[]";
            }
            Map<String, String> group = group(groupId);
            group.put("title", title);
            group.put("snippet", snippet);
            group.put("show_admin", value(r, "show_admin"));
            group.put("admin_email", value(r, "admin_email"));
            group.put("admin_accid", value(r, "admin_accid"));
            return "[{\"gi\":" + quote(groupId) + "}]";
        });
        // The admin's uploaded "image" becomes the group's small and large picture: [{"gi": id}]; else [].
        s.route("groups/control/change_group_avatar.php", r -> {
            String groupId = required(r, "group_id");
            byte[] image = r.file("image");
            if (image == null || !isAdmin(groupId, required(r, "user_id"))) {
                return "[]";
            }
            s.putFile("images/groups/avatars/small/" + groupId + ".jpg", image);
            s.putFile("images/groups/avatars/large/" + groupId + ".jpg", image);
            return "[{\"gi\":" + quote(groupId) + "}]";
        });
        // The admin deletes the group with its followers, bans and hashtags: [{"gi": id}]; else [].
        s.route("groups/control/delete_group.php", r -> {
            String groupId = required(r, "group_id");
            if (!isAdmin(groupId, required(r, "user_id"))) {
                return "[]";
            }
            GROUPS.remove(groupId);
            MEMBERS.remove(groupId);
            BANS.remove(groupId);
            HASHTAGS.values().removeIf(tag -> groupId.equals(tag.get("group_id")));
            return "[{\"gi\":" + quote(groupId) + "}]";
        });
        // [{"yes": "1"}] while the user holds fewer than MAX_GROUPS_PER_USER groups, else "0".
        s.route("groups/control/check_permission.php", r -> {
            String userId = required(r, "user_id");
            long held = GROUPS.values().stream().filter(g -> userId.equals(g.get("admin"))).count();
            return "[{\"yes\":" + quote(held < MAX_GROUPS_PER_USER ? "1" : "0") + "}]";
        });
        // The newest PAGE groups; rm 1 when more follow, mc 1 when the user follows the group.
        s.route("groups/lists/load_groups.php", r -> {
            String userId = required(r, "user_id");
            List<Map<String, String>> all = newestFirst();
            List<String> rows = new ArrayList<>();
            String more = all.size() > PAGE ? "1" : "0";
            for (Map<String, String> group : all.subList(0, Math.min(PAGE, all.size()))) {
                String id = group.get("id");
                rows.add(groupRow(group, userId) + ",\"mc\":" + (members(id).contains(userId) ? 1 : 0)
                        + ",\"rm\":" + more + "}");
            }
            return "[" + String.join(",", rows) + "]";
        });
        // The PAGE groups after last_group_id, newest first.
        s.route("groups/lists/load_more_groups.php", r -> {
            String userId = required(r, "user_id");
            int last = Integer.parseInt(required(r, "last_group_id"));
            List<String> rows = new ArrayList<>();
            for (Map<String, String> group : newestFirst()) {
                if (Integer.parseInt(group.get("id")) < last && rows.size() < PAGE) {
                    rows.add(groupRow(group, userId) + "}");
                }
            }
            return "[" + String.join(",", rows) + "]";
        });
        // The groups named in group_ids (comma separated), in that order; a deleted one has gi "null".
        s.route("groups/lists/load_groups_items.php", r -> {
            String userId = required(r, "user_id");
            List<String> rows = new ArrayList<>();
            for (String id : required(r, "group_ids").split(",")) {
                Map<String, String> group = group(id.trim());
                rows.add(group != null ? groupRow(group, userId) + "}"
                        : "{\"gi\":\"null\",\"gn\":\"\",\"uc\":0,\"as\":" + quote(accountStatus(userId)) + "}");
            }
            return "[" + String.join(",", rows) + "]";
        });
        // The group's hashtags.
        s.route("groups/hashtags/load_hashtags.php", r -> hashtagList(required(r, "group_id")));
        // The admin adds a hashtag (a leading '#' dropped) at lat/lon; answers the group's hashtags.
        s.route("groups/hashtags/add_hashtag.php", r -> {
            String groupId = required(r, "group_id");
            String name = required(r, "hashtag_name").trim().replaceFirst("^#+", "");
            if (!name.isEmpty() && isAdmin(groupId, required(r, "user_id"))) {
                Map<String, String> tag = new ConcurrentHashMap<>();
                String id = String.valueOf(s.nextId());
                tag.put("id", id);
                tag.put("group_id", groupId);
                tag.put("name", name);
                String lat = place(value(r, "lat"));
                String lon = place(value(r, "lon"));
                // 0, 0 is the position of a user whose place is unknown: the hashtag gets none.
                boolean none = lat.equals("0") || lon.equals("0")
                        || (Double.parseDouble(lat) == 0.0 && Double.parseDouble(lon) == 0.0);
                tag.put("lat", none ? "0" : lat);
                tag.put("lon", none ? "0" : lon);
                HASHTAGS.put(id, tag);
            }
            return hashtagList(groupId);
        });
        // The admin renames a hashtag; answers its group's hashtags ([] for a hashtag that is gone).
        s.route("groups/hashtags/change_hashtag_name.php", r -> {
            Map<String, String> tag = HASHTAGS.get(required(r, "hashtag_id"));
            if (tag == null) {
                return "[]";
            }
            String name = required(r, "hashtag_name").trim().replaceFirst("^#+", "");
            if (!name.isEmpty() && isAdmin(tag.get("group_id"), required(r, "user_id"))) {
                tag.put("name", name);
            }
            return hashtagList(tag.get("group_id"));
        });
        // The admin deletes a hashtag; answers its group's hashtags ([] for a hashtag that is gone).
        s.route("groups/hashtags/delete_hashtag.php", r -> {
            Map<String, String> tag = HASHTAGS.get(required(r, "hashtag_id"));
            if (tag == null) {
                return "[]";
            }
            if (isAdmin(tag.get("group_id"), required(r, "user_id"))) {
                HASHTAGS.remove(tag.get("id"));
            }
            return hashtagList(tag.get("group_id"));
        });
        // The admin deletes all the group's hashtags; answers what is left.
        s.route("groups/hashtags/delete_all_hashtags.php", r -> {
            String groupId = required(r, "group_id");
            if (isAdmin(groupId, required(r, "user_id"))) {
                HASHTAGS.values().removeIf(tag -> groupId.equals(tag.get("group_id")));
            }
            return hashtagList(groupId);
        });
        // [{"lat", "lon"}] of the hashtag's place ("0" for none), or [] when the hashtag is gone.
        s.route("groups/hashtags/load_hashtag_place.php", r -> {
            Map<String, String> tag = HASHTAGS.get(required(r, "hashtag_id"));
            if (tag == null) {
                return "[]";
            }
            return "[{\"lat\":" + quote(tag.get("lat")) + ",\"lon\":" + quote(tag.get("lon")) + "}]";
        });
        // PAGE followers from offset: name, about, ava (the small avatar's path, "" for none) and
        // tot (how many are listed once this row is).
        s.route("groups/followers/load_followers.php", r -> {
            List<String> followers;
            Set<String> members = members(required(r, "group_id"));
            synchronized (members) {
                followers = new ArrayList<>(members);
            }
            int offset = Integer.parseInt(required(r, "offset"));
            List<String> rows = new ArrayList<>();
            for (int i = offset; i < followers.size() && i < offset + PAGE; i++) {
                String userId = followers.get(i);
                Map<String, String> profile = StubServer.profile(userId);
                String avatar = profile.containsKey("avatar")
                        ? "images/users/avatars/small/" + userId.substring(0, 3) + "/" + userId + ".jpg" : "";
                rows.add("{\"name\":" + quote(profile.getOrDefault("name", ""))
                        + ",\"about\":" + quote(profile.getOrDefault("about", ""))
                        + ",\"ava\":" + quote(avatar) + ",\"tot\":" + (i + 1) + "}");
            }
            return "[" + String.join(",", rows) + "]";
        });
    }

    /** A title of 1 to 30 and a snippet of 31 to 999 characters, as the forms check them. */
    static boolean validText(String title, String snippet) {
        return !title.isEmpty() && title.length() <= 30 && snippet.length() > 30 && snippet.length() < 1000;
    }

    /** All groups, the newest (highest id) first. */
    static List<Map<String, String>> newestFirst() {
        List<Map<String, String>> all = new ArrayList<>(GROUPS.values());
        all.sort(Comparator.comparingInt((Map<String, String> g) -> Integer.parseInt(g.get("id"))).reversed());
        return all;
    }

    /** A group row without its closing brace: gi, gn, uc (follower count), as (the user's status). */
    static String groupRow(Map<String, String> group, String userId) {
        return "{\"gi\":" + quote(group.get("id")) + ",\"gn\":" + quote(group.get("title"))
                + ",\"uc\":" + members(group.get("id")).size() + ",\"as\":" + quote(accountStatus(userId));
    }

    /** "1" once the user saved a profile name, "0" before (the groups list then asks for one). */
    static String accountStatus(String userId) {
        return StubServer.profile(userId).getOrDefault("name", "").isEmpty() ? "0" : "1";
    }

    /** The group's hashtags, oldest first: [{"hi", "hn", "lat", "lon"}]. */
    static String hashtagList(String groupId) {
        List<Map<String, String>> tags = new ArrayList<>();
        for (Map<String, String> tag : HASHTAGS.values()) {
            if (groupId.equals(tag.get("group_id"))) tags.add(tag);
        }
        tags.sort(Comparator.comparingInt(t -> Integer.parseInt(t.get("id"))));
        List<String> rows = new ArrayList<>();
        for (Map<String, String> tag : tags) {
            rows.add("{\"hi\":" + quote(tag.get("id")) + ",\"hn\":" + quote(tag.get("name"))
                    + ",\"lat\":" + quote(tag.get("lat")) + ",\"lon\":" + quote(tag.get("lon")) + "}");
        }
        return "[" + String.join(",", rows) + "]";
    }

    /** A posted coordinate, "0" when none or not a number. */
    static String place(String text) {
        try {
            Double.parseDouble(text);
            return text;
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    static String required(StubServer.Request r, String name) {
        String value = r.param(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    static String value(StubServer.Request r, String name) {
        String value = r.param(name);
        return value == null ? "" : value;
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
                    if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
