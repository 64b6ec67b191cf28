// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The wallpaper library under /miliLauncher/v1/wallpaper/, from data/wallpaper.json:
 * hot (wallpapers by downloads, paged by page_index/page_size), category (the categories),
 * {id}/category (a category's wallpapers, paged), {id}/download (counts a download of wallpaper id),
 * star/list (singers, paged) and star/hot/list (hot search words). Lists answer {"objects": [...]},
 * hot words {"data": [...]}; image urls point at /files/.
 */
class WallpaperLibraryEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonObject all = data.json("wallpaper.json").getAsJsonObject();
        String tail = request.tail;
        int page = request.intParam("page_index", 0);
        int size = request.intParam("page_size", 20);
        JsonObject answer = new JsonObject();
        if (tail.equals("hot")) {
            List<JsonObject> list = wallpapers(all, data, -1);
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return b.get("download_num").getAsInt() - a.get("download_num").getAsInt();
                }
            });
            answer.add("objects", DataStore.page(items(list, request), page, size));
        } else if (tail.equals("category")) {
            answer.add("objects", icons(all.getAsJsonArray("categories"), request));
        } else if (tail.equals("star/list")) {
            answer.add("objects", DataStore.page(icons(all.getAsJsonArray("stars"), request), page, size));
        } else if (tail.equals("star/hot/list")) {
            answer.add("data", all.getAsJsonArray("hot_words"));
        } else if (tail.matches("\\d+/category")) {
            int category = Integer.parseInt(tail.substring(0, tail.indexOf('/')));
            answer.add("objects", DataStore.page(items(wallpapers(all, data, category), request), page, size));
        } else if (tail.matches("\\d+/download")) {
            JsonObject post = new JsonObject();
            post.addProperty("id", Integer.parseInt(tail.substring(0, tail.indexOf('/'))));
            data.store("wallpaper_downloads", post);
            answer.addProperty("code", 0);
        } else {
            return ApiResponse.error(404, "no wallpaper list " + tail);
        }
        return ApiResponse.json(answer);
    }

    /** The wallpapers of a category (all for -1), download counts raised by stored downloads. */
    private static List<JsonObject> wallpapers(JsonObject all, DataStore data, int category) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : all.getAsJsonArray("wallpapers")) {
            JsonObject wallpaper = element.getAsJsonObject();
            int own = wallpaper.get("category_id").getAsInt();
            if (category == -1 || own == category) {
                int downloads = wallpaper.get("download_num").getAsInt();
                for (JsonObject post : data.posts("wallpaper_downloads")) {
                    if (post.get("id").getAsInt() == wallpaper.get("id").getAsInt()) {
                        downloads++;
                    }
                }
                wallpaper.addProperty("download_num", downloads);
                list.add(wallpaper);
            }
        }
        return list;
    }

    private static JsonArray items(List<JsonObject> list, ApiRequest request) {
        JsonArray out = new JsonArray();
        for (JsonObject wallpaper : list) {
            JsonObject item = new JsonObject();
            item.add("id", wallpaper.get("id"));
            item.add("name", wallpaper.get("name"));
            item.add("desc", wallpaper.get("desc"));
            item.add("download_num", wallpaper.get("download_num"));
            item.addProperty("thumb_url", request.base + "/files/" + wallpaper.get("thumb").getAsString());
            item.addProperty("url", request.base + "/files/" + wallpaper.get("image").getAsString());
            out.add(item);
        }
        return out;
    }

    private static JsonArray icons(JsonArray list, ApiRequest request) {
        JsonArray out = new JsonArray();
        for (JsonElement element : list) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", entry.get("id"));
            item.add("name", entry.get("name"));
            item.add("browse_num", entry.get("browse_num"));
            item.addProperty("icon_url", request.base + "/files/" + entry.get("icon").getAsString());
            out.add(item);
        }
        return out;
    }
}
