// Stands in for the app's group server scripts (groups/control/*, groups/lists/*, groups/hashtags/*, groups/followers/*).
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Groups, their members (followers), bans and hashtags; the other areas' routes read them through group() and the rest. */
public final class GroupsRoutes {

    /** Rows of a groups or followers page. */
    static final int PAGE = 20;

    /** Group id -> id, title, snippet, open_wall, admin. */
    static final Map<String, Map<String, String>> GROUPS = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> MEMBERS = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> BANS = new ConcurrentHashMap<>();
    /** Hashtag id -> id, group_id, name, lat, lon. */
    static final Map<String, Map<String, String>> HASHTAGS = new ConcurrentHashMap<>();

    /** The group's mutable record, or null. */
    public static Map<String, String> group(String id) {
        return id == null ? null : GROUPS.get(id);
    }

    /** The group's followers in the order they came (the creator first). */
    public static Set<String> members(String groupId) {
        return MEMBERS.computeIfAbsent(groupId, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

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
            String title = r.param("text_title");
            String snippet = r.param("text_snippet");
            if (!validText(title, snippet)) {
                return "[]";
            }
            String id = String.valueOf(s.nextId());
            Map<String, String> group = new ConcurrentHashMap<>(Map.of("id", id, "title", title, "snippet", snippet,
                    "open_wall", r.param("open_wall"), "admin", r.param("user_id")));
            GROUPS.put(id, group);
            members(id).add(r.param("user_id"));
            return gi(id);
        });
        // The admin's new title and snippet (the same limits): [{"gi": id}]; else [].
        s.route("groups/control/change_group.php", r -> {
            String groupId = r.param("group_id");
            if (!isAdmin(groupId, r.param("user_id")) || !validText(r.param("text_title"), r.param("text_snippet"))) {
                return "[]";
            }
            group(groupId).put("title", r.param("text_title"));
            group(groupId).put("snippet", r.param("text_snippet"));
            return gi(groupId);
        });
        // The admin's "image" becomes the group's small and large picture: [{"gi": id}]; else [].
        s.route("groups/control/change_group_avatar.php", r -> {
            String groupId = r.param("group_id");
            byte[] image = r.file("image");
            if (image == null || !isAdmin(groupId, r.param("user_id"))) {
                return "[]";
            }
            s.putFile("images/groups/avatars/small/" + groupId + ".jpg", image);
            s.putFile("images/groups/avatars/large/" + groupId + ".jpg", image);
            return gi(groupId);
        });
        // The admin deletes the group with its followers, bans and hashtags: [{"gi": id}]; else [].
        s.route("groups/control/delete_group.php", r -> {
            String groupId = r.param("group_id");
            if (!isAdmin(groupId, r.param("user_id"))) {
                return "[]";
            }
            GROUPS.remove(groupId);
            MEMBERS.remove(groupId);
            BANS.remove(groupId);
            HASHTAGS.values().removeIf(tag -> groupId.equals(tag.get("group_id")));
            return gi(groupId);
        });
        // "yes" "1" while the user holds fewer than 10 groups.
        s.route("groups/control/check_permission.php", r -> {
            long held = GROUPS.values().stream().filter(g -> g.get("admin").equals(r.param("user_id"))).count();
            return "[{\"yes\":\"" + (held < 10 ? 1 : 0) + "\"}]";
        });
        // The newest PAGE groups, or the PAGE groups before last_group_id.
        s.route("groups/lists/load_groups.php", r -> groupPage(r, Integer.MAX_VALUE));
        s.route("groups/lists/load_more_groups.php", r -> groupPage(r, Integer.parseInt(r.param("last_group_id"))));
        // The groups of group_ids in that order; a deleted one has gi "null".
        s.route("groups/lists/load_groups_items.php", r -> {
            List<String> rows = new ArrayList<>();
            for (String id : r.param("group_ids").split(",")) {
                rows.add(groupRow(GROUPS.getOrDefault(id, Map.of("id", "null", "title", "")), r.param("user_id")) + "}");
            }
            return "[" + String.join(",", rows) + "]";
        });
        s.route("groups/hashtags/load_hashtags.php", r -> hashtagList(r.param("group_id")));
        // The admin adds a hashtag at lat/lon (0, 0: no place); answers the group's hashtags.
        s.route("groups/hashtags/add_hashtag.php", r -> {
            String groupId = r.param("group_id");
            if (isAdmin(groupId, r.param("user_id"))) {
                String id = String.valueOf(s.nextId());
                boolean none = Double.parseDouble(r.param("lat")) == 0 && Double.parseDouble(r.param("lon")) == 0;
                HASHTAGS.put(id, new ConcurrentHashMap<>(Map.of("id", id, "group_id", groupId,
                        "name", r.param("hashtag_name").replaceFirst("^#+", ""),
                        "lat", none ? "0" : r.param("lat"), "lon", none ? "0" : r.param("lon"))));
            }
            return hashtagList(groupId);
        });
        // The admin renames or deletes a hashtag; answers its group's hashtags ([] for one that is gone).
        s.route("groups/hashtags/change_hashtag_name.php", r -> {
            Map<String, String> tag = HASHTAGS.get(r.param("hashtag_id"));
            if (tag == null) {
                return "[]";
            }
            if (isAdmin(tag.get("group_id"), r.param("user_id"))) {
                tag.put("name", r.param("hashtag_name").replaceFirst("^#+", ""));
            }
            return hashtagList(tag.get("group_id"));
        });
        s.route("groups/hashtags/delete_hashtag.php", r -> {
            Map<String, String> tag = HASHTAGS.get(r.param("hashtag_id"));
            if (tag == null) {
                return "[]";
            }
            if (isAdmin(tag.get("group_id"), r.param("user_id"))) {
                HASHTAGS.remove(tag.get("id"));
            }
            return hashtagList(tag.get("group_id"));
        });
        s.route("groups/hashtags/delete_all_hashtags.php", r -> {
            String groupId = r.param("group_id");
            if (isAdmin(groupId, r.param("user_id"))) {
                HASHTAGS.values().removeIf(tag -> groupId.equals(tag.get("group_id")));
            }
            return hashtagList(groupId);
        });
        // [{"lat", "lon"}] of the hashtag's place ("0" for none), or [] when it is gone.
        s.route("groups/hashtags/load_hashtag_place.php", r -> {
            Map<String, String> tag = HASHTAGS.get(r.param("hashtag_id"));
            return tag == null ? "[]" : "[" + new JSONObject().put("lat", tag.get("lat")).put("lon", tag.get("lon")) + "]";
        });
        // follow "1" adds the user to the group's followers, "0" takes them out: [{"joined": "1" or "0"}]; [] for no group.
        s.route("groups/followers/follow_group.php", r -> {
            String groupId = required(r, "group_id");
            boolean follow = required(r, "follow").equals("1");
            if (group(groupId) == null) {
                return "[]";
            }
            if (follow) {
                members(groupId).add(required(r, "user_id"));
            } else {
                members(groupId).remove(required(r, "user_id"));
            }
            return "[{\"joined\":\"" + (follow ? 1 : 0) + "\"}]";
        });
        // PAGE followers from offset: name, about, ava (the small avatar's path, "" for none), tot (the count so far).
        s.route("groups/followers/load_followers.php", r -> {
            List<String> followers = new ArrayList<>(members(r.param("group_id")));
            int offset = Integer.parseInt(r.param("offset"));
            List<String> rows = new ArrayList<>();
            for (int i = offset; i < followers.size() && i < offset + PAGE; i++) {
                String userId = followers.get(i);
                Map<String, String> profile = StubServer.profile(userId);
                rows.add(new JSONObject().put("name", profile.getOrDefault("name", ""))
                        .put("about", profile.getOrDefault("about", ""))
                        .put("ava", profile.containsKey("avatar")
                                ? "images/users/avatars/small/" + userId.substring(0, 3) + "/" + userId + ".jpg" : "")
                        .put("tot", i + 1).toString());
            }
            return "[" + String.join(",", rows) + "]";
        });
    }

    /** The posted field; a missing one fails the request. */
    static String required(StubServer.Request r, String name) {
        String value = r.param(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    static boolean validText(String title, String snippet) {
        return !title.isEmpty() && title.length() <= 30 && snippet.length() > 30 && snippet.length() < 1000;
    }

    static String gi(String id) {
        return "[{\"gi\":" + JSONObject.quote(id) + "}]";
    }

    /** Newest first, PAGE groups with ids below before; mc 1 when the user follows the group, rm 1 when more follow. */
    static String groupPage(StubServer.Request r, int before) {
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> group : GROUPS.values()) {
            if (Integer.parseInt(group.get("id")) < before) all.add(group);
        }
        all.sort((a, b) -> Integer.parseInt(b.get("id")) - Integer.parseInt(a.get("id")));
        List<String> rows = new ArrayList<>();
        String userId = r.param("user_id");
        for (Map<String, String> group : all.subList(0, Math.min(PAGE, all.size()))) {
            rows.add(groupRow(group, userId) + ",\"mc\":" + (members(group.get("id")).contains(userId) ? 1 : 0)
                    + ",\"rm\":" + (all.size() > PAGE ? 1 : 0) + "}");
        }
        return "[" + String.join(",", rows) + "]";
    }

    /** A group row without its closing brace: gi, gn, uc (follower count), as ("0" until the user saved a profile name). */
    static String groupRow(Map<String, String> group, String userId) {
        return "{\"gi\":" + JSONObject.quote(group.get("id")) + ",\"gn\":" + JSONObject.quote(group.get("title"))
                + ",\"uc\":" + members(group.get("id")).size()
                + ",\"as\":\"" + (StubServer.profile(userId).getOrDefault("name", "").isEmpty() ? 0 : 1) + "\"";
    }

    /** The group's hashtags, oldest first: [{"hi", "hn", "lat", "lon"}]. */
    static String hashtagList(String groupId) throws Exception {
        List<Map<String, String>> tags = new ArrayList<>();
        for (Map<String, String> tag : HASHTAGS.values()) {
            if (groupId.equals(tag.get("group_id"))) tags.add(tag);
        }
        tags.sort((a, b) -> Integer.parseInt(a.get("id")) - Integer.parseInt(b.get("id")));
        List<String> rows = new ArrayList<>();
        for (Map<String, String> tag : tags) {
            rows.add(new JSONObject().put("hi", tag.get("id")).put("hn", tag.get("name"))
                    .put("lat", tag.get("lat")).put("lon", tag.get("lon")).toString());
        }
        return "[" + String.join(",", rows) + "]";
    }
}
