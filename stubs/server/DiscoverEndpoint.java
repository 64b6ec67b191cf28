// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The wallpaper community under /miliLauncher/v1/discover/, from data/discover.json and the posts
 * it stores:
 * wallpaper/list (type hot, new, category with category_id, search with keyword; hot lists by
 * praises, by downloads for sort 1, by creator for sort 2; paged by page_index/page_size; answers
 * {"success", "data": [...], "total"}), wallpaper/detail (id;
 * {"success", "data"}), wallpaper/praise/check, wallpaper/praise, wallpaper/unpraise (id; the caller
 * is the X-Session-ID's user or the uid parameter; praises are counted per caller),
 * wallpaper/view (id; each wallpaper's total_view counts them), wallpaper/upload (JSON body: name, desc, category_id, tag (comma list),
 * price, image, and id when editing; needs a session; the upload is listed as new) and category
 * ({"categories", "tags", "hot_keywords"}). Detail, praise, view and upload's edit also take the
 * wallpapers of the users' pages and of the traces list (data/user_wallpapers.json,
 * data/traces.json). Wallpapers carry the fields of the app's WallpaperInfo, image urls pointing
 * at /files/.
 */
class DiscoverEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonObject all = data.json("discover.json").getAsJsonObject();
        String tail = request.tail;
        if (request.path.endsWith("/discover/category")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("categories", all.getAsJsonArray("categories"));
            answer.add("tags", all.getAsJsonArray("tags"));
            answer.add("hot_keywords", all.getAsJsonArray("hot_keywords"));
            return ApiResponse.json(answer);
        }
        if (tail.equals("list")) {
            return list(all, data, request);
        }
        all.getAsJsonArray("wallpapers").addAll(listed(data));
        if (tail.equals("upload")) {
            return upload(all, data, request);
        }
        int id = request.intParam("id", -1);
        JsonObject wallpaper = find(all, data, request, id);
        if (wallpaper == null) {
            return ApiResponse.error(404, "no wallpaper " + id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        String caller = caller(data, request);
        if (tail.equals("detail")) {
            answer.add("data", wallpaper);
        } else if (tail.equals("praise/check")) {
            answer.addProperty("praised", praised(data, id, caller));
        } else if (tail.equals("praise") || tail.equals("unpraise")) {
            JsonObject post = new JsonObject();
            post.addProperty("id", id);
            post.addProperty("uid", caller);
            post.addProperty("praised", tail.equals("praise"));
            data.store("discover/praise", post);
            answer.addProperty("total_praise", find(all, data, request, id).get("total_praise").getAsInt());
        } else if (tail.equals("view")) {
            JsonObject post = new JsonObject();
            post.addProperty("id", id);
            post.addProperty("uid", caller);
            data.store("discover/view", post);
        } else {
            return ApiResponse.error(404, "no discover action " + tail);
        }
        return ApiResponse.json(answer);
    }

    private static ApiResponse list(JsonObject all, DataStore data, ApiRequest request) {
        final String type = request.param("type", "hot");
        int category = request.intParam("category_id", -1);
        String keyword = request.param("keyword", "").toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject wallpaper : wallpapers(all, data, request)) {
            if (type.equals("category") && wallpaper.get("category_id").getAsInt() != category) {
                continue;
            }
            if (type.equals("search") && !matches(wallpaper, keyword)) {
                continue;
            }
            list.add(wallpaper);
        }
        final int sort = request.intParam("sort", 0);
        final String key = type.equals("new") ? "create_time" : sort == 1 ? "total_download" : "total_praise";
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (type.equals("hot") && sort == 2 && a.get("user_id").getAsLong() != b.get("user_id").getAsLong()) {
                    return Long.compare(a.get("user_id").getAsLong(), b.get("user_id").getAsLong());
                }
                return Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong());
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject wallpaper : list) {
            array.add(wallpaper);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", DataStore.page(array, request.intParam("page_index", 0), request.intParam("page_size", 20)));
        answer.addProperty("total", array.size());
        return ApiResponse.json(answer);
    }

    private static boolean matches(JsonObject wallpaper, String keyword) {
        if (keyword.isEmpty()) {
            return false;
        }
        if (wallpaper.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
            return true;
        }
        for (JsonElement tag : wallpaper.getAsJsonArray("tag")) {
            if (tag.getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static ApiResponse upload(JsonObject all, DataStore data, ApiRequest request) {
        JsonElement body = request.json();
        String session = request.header("X-Session-ID");
        long uid = AccountEndpoint.sessionUid(data, session);
        if (uid < 0) {
            return refuse("sign in first");
        }
        if (!body.isJsonObject()) {
            return refuse("empty upload");
        }
        JsonObject form = body.getAsJsonObject();
        String name = string(form, "name").trim();
        if (name.isEmpty()) {
            return refuse("empty name");
        }
        int category = parse(string(form, "category_id"), -1);
        boolean known = false;
        for (JsonElement item : all.getAsJsonArray("categories")) {
            known |= item.getAsJsonObject().get("id").getAsInt() == category;
        }
        if (!known) {
            return refuse("unknown category");
        }
        int id = parse(string(form, "id"), -1);
        JsonObject upload = new JsonObject();
        if (id >= 0) {
            JsonObject old = find(all, data, request, id);
            if (old == null || old.get("user_id").getAsLong() != uid) {
                return refuse("not your wallpaper");
            }
        } else {
            id = 3000 + data.posts("discover/upload").size() + 1;
            upload.addProperty("create_time", System.currentTimeMillis());
            upload.addProperty("image_size", string(form, "image").length());
        }
        upload.addProperty("id", id);
        upload.addProperty("user_id", uid);
        upload.addProperty("name", name);
        upload.addProperty("desc", string(form, "desc"));
        upload.addProperty("category_id", category);
        JsonArray tags = new JsonArray();
        for (String tag : string(form, "tag").split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim());
            }
        }
        upload.add("tag", tags);
        upload.addProperty("price", Math.max(0, parse(string(form, "price"), 0)));
        data.store("discover/upload", upload);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("id", id);
        return ApiResponse.json(answer);
    }

    /** The data file's wallpapers and the uploads, edits applied, counts raised by stored praises and views. */
    private static List<JsonObject> wallpapers(JsonObject all, DataStore data, ApiRequest request) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : all.getAsJsonArray("wallpapers")) {
            list.add(element.getAsJsonObject().deepCopy());
        }
        for (JsonObject upload : data.posts("discover/upload")) {
            JsonObject target = null;
            for (JsonObject wallpaper : list) {
                if (wallpaper.get("id").getAsInt() == upload.get("id").getAsInt()) {
                    target = wallpaper;
                }
            }
            if (target == null && !upload.has("create_time")) {
                continue; // an edit of a wallpaper that this list doesn't hold
            }
            if (target == null) {
                target = new JsonObject();
                target.addProperty("total_praise", 0);
                target.addProperty("total_download", 0);
                target.addProperty("thumb", "wallpaper/thumb6.png");
                target.addProperty("image", "wallpaper/full6.png");
                list.add(target);
            }
            for (String key : upload.keySet()) {
                if (!key.equals("image_size")) {
                    target.add(key, upload.get(key));
                }
            }
        }
        for (JsonObject wallpaper : list) {
            int id = wallpaper.get("id").getAsInt();
            int praise = wallpaper.get("total_praise").getAsInt();
            List<String> callers = new ArrayList<String>();
            for (JsonObject post : data.posts("discover/praise")) {
                String uid = post.get("uid").getAsString();
                if (post.get("id").getAsInt() == id && !callers.contains(uid)) {
                    callers.add(uid);
                }
            }
            for (String uid : callers) {
                if (praised(data, id, uid)) {
                    praise++;
                }
            }
            wallpaper.addProperty("total_praise", praise);
            int views = 0;
            for (JsonObject post : data.posts("discover/view")) {
                if (post.get("id").getAsInt() == id) {
                    views++;
                }
            }
            wallpaper.addProperty("total_view", views);
            JsonObject user = user(all, wallpaper.get("user_id").getAsLong());
            wallpaper.addProperty("user_nickname", user == null ? "" : user.get("nickname").getAsString());
            wallpaper.addProperty("user_avatar_url", user == null ? "" : request.base + "/files/" + user.get("avatar").getAsString());
            wallpaper.addProperty("thumb_url", request.base + "/files/" + wallpaper.remove("thumb").getAsString());
            wallpaper.addProperty("image_url", request.base + "/files/" + wallpaper.remove("image").getAsString());
        }
        return list;
    }

    /**
     * The wallpapers of data/discover.json, data/user_wallpapers.json and the uploads, edits applied,
     * as the detail answers them (the users' pages list them).
     */
    static List<JsonObject> held(DataStore data, ApiRequest request) throws IOException {
        JsonObject all = data.json("discover.json").getAsJsonObject();
        all.getAsJsonArray("wallpapers").addAll(pages(data));
        return wallpapers(all, data, request);
    }

    /** The wallpapers of data/user_wallpapers.json in the fields of data/discover.json. */
    private static JsonArray pages(DataStore data) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.json("user_wallpapers.json").getAsJsonObject().getAsJsonArray("wallpapers")) {
            JsonObject item = element.getAsJsonObject();
            list.add(wallpaper(item.get("id").getAsInt(), item.get("name").getAsString(), item.get("uid").getAsLong(),
                    item.get("price").getAsInt(), item.get("praise").getAsInt(), item.get("downloads").getAsInt(),
                    item.get("time").getAsLong(), item.get("thumb").getAsString(), item.get("image").getAsString()));
        }
        return list;
    }

    /** The wallpapers of data/user_wallpapers.json and data/traces.json in the fields of data/discover.json. */
    private static JsonArray listed(DataStore data) throws IOException {
        JsonArray list = pages(data);
        for (JsonElement element : data.json("traces.json").getAsJsonObject().getAsJsonArray("traces")) {
            JsonObject item = element.getAsJsonObject();
            list.add(wallpaper(item.get("wallpaper_id").getAsInt(), item.get("title").getAsString(), item.get("author").getAsLong(), 0, 0, 0,
                    item.get("time").getAsLong(), item.get("thumb").getAsString(), item.get("thumb").getAsString()));
        }
        return list;
    }

    /** A wallpaper in the fields of data/discover.json; time in seconds. */
    private static JsonObject wallpaper(int id, String name, long uid, int price, int praise, int downloads, long time,
            String thumb, String image) {
        JsonObject wallpaper = new JsonObject();
        wallpaper.addProperty("id", id);
        wallpaper.addProperty("name", name);
        wallpaper.addProperty("desc", "");
        wallpaper.add("tag", new JsonArray());
        wallpaper.addProperty("price", price);
        wallpaper.addProperty("total_praise", praise);
        wallpaper.addProperty("total_download", downloads);
        wallpaper.addProperty("user_id", uid);
        wallpaper.addProperty("create_time", time * 1000);
        wallpaper.addProperty("thumb", thumb);
        wallpaper.addProperty("image", image);
        return wallpaper;
    }

    private static JsonObject find(JsonObject all, DataStore data, ApiRequest request, int id) {
        for (JsonObject wallpaper : wallpapers(all, data, request)) {
            if (wallpaper.get("id").getAsInt() == id) {
                return wallpaper;
            }
        }
        return null;
    }

    private static JsonObject user(JsonObject all, long uid) {
        for (JsonElement element : all.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("uid").getAsLong() == uid) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the caller's last praise action on the wallpaper was a praise. */
    private static boolean praised(DataStore data, int id, String caller) {
        boolean praised = false;
        for (JsonObject post : data.posts("discover/praise")) {
            if (post.get("id").getAsInt() == id && post.get("uid").getAsString().equals(caller)) {
                praised = post.get("praised").getAsBoolean();
            }
        }
        return praised;
    }

    /** The signed-in user's uid when the session is this server's, else the uid parameter. */
    private static String caller(DataStore data, ApiRequest request) {
        long uid = AccountEndpoint.sessionUid(data, request.header("X-Session-ID"));
        return uid >= 0 ? String.valueOf(uid) : request.param("uid", "");
    }

    private static String string(JsonObject form, String key) {
        return form.has(key) && !form.get(key).isJsonNull() ? form.get(key).getAsString() : "";
    }

    private static int parse(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static ApiResponse refuse(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return ApiResponse.json(answer);
    }
}
