// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GET /miliLauncher/v1/user/wallpapers?uid=&page_index=&page_size=, a user's wallpapers from
 * data/user_wallpapers.json, newest first: {"wallpapers": [{"id", "name", "thumb_url", "image_url",
 * "price", "total_praise", "total_download", "user_id", "user_nickname", "user_avatar_url",
 * "create_time"}], "worksCount", "downloadCount", "error", "message"}, "error" set (with a message)
 * on the page that holds the last wallpaper, so the list stops asking. An unknown user gets
 * {"error": true, "message"} without wallpapers. POST delete=id with header X-Session-ID deletes
 * one of the signed-in user's wallpapers (stored under "user/wallpapers/deleted").
 */
class UserWallpaperEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonObject answer = new JsonObject();
        if ("POST".equals(request.method)) {
            // the signed-in owner deletes one of the uploads
            long owner = AccountEndpoint.sessionUid(data, String.valueOf(request.header("X-Session-ID")));
            if (owner < 0) {
                answer.addProperty("error", true);
                answer.addProperty("message", "not signed in");
                return ApiResponse.json(answer);
            }
            JsonObject deleted = new JsonObject();
            deleted.addProperty("uid", owner);
            deleted.addProperty("id", request.intParam("delete", -1));
            data.store("user/wallpapers/deleted", deleted);
            answer.addProperty("error", false);
            return ApiResponse.json(answer);
        }
        long uid = request.intParam("uid", -1);
        JsonObject owner = null;
        for (JsonObject user : AccountEndpoint.accounts(data)) {
            if (user.get("uid").getAsLong() == uid) {
                owner = UserEndpoint.userJson(data, user, request.base);
            }
        }
        if (owner == null) {
            answer.addProperty("error", true);
            answer.addProperty("message", "No such user");
            return ApiResponse.json(answer);
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        int downloads = 0;
        for (JsonElement element : data.json("user_wallpapers.json").getAsJsonObject().getAsJsonArray("wallpapers")) {
            JsonObject wallpaper = element.getAsJsonObject();
            boolean gone = false;
            for (JsonObject deleted : data.posts("user/wallpapers/deleted")) {
                gone |= deleted.get("uid").getAsLong() == uid && deleted.get("id").getAsInt() == wallpaper.get("id").getAsInt();
            }
            if (wallpaper.get("uid").getAsLong() != uid || gone) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", wallpaper.get("id").getAsInt());
            item.addProperty("name", wallpaper.get("name").getAsString());
            item.addProperty("thumb_url", request.base + "/files/" + wallpaper.get("thumb").getAsString());
            item.addProperty("image_url", request.base + "/files/" + wallpaper.get("image").getAsString());
            item.addProperty("price", wallpaper.get("price").getAsInt());
            item.addProperty("total_praise", wallpaper.get("praise").getAsInt());
            item.addProperty("total_download", wallpaper.get("downloads").getAsInt());
            item.addProperty("user_id", uid);
            item.add("user_nickname", owner.get("nickname"));
            item.add("user_avatar_url", owner.get("avatar_url"));
            item.addProperty("create_time", wallpaper.get("time").getAsLong());
            downloads += wallpaper.get("downloads").getAsInt();
            mine.add(item);
        }
        // newest first
        mine.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        JsonArray all = new JsonArray();
        for (JsonObject item : mine) {
            all.add(item);
        }
        int pageIndex = request.intParam("page_index", 0);
        int pageSize = Math.max(1, request.intParam("page_size", 10));
        boolean last = (pageIndex + 1) * pageSize >= all.size();
        answer.add("wallpapers", DataStore.page(all, pageIndex, pageSize));
        answer.addProperty("worksCount", all.size());
        answer.addProperty("downloadCount", downloads);
        answer.addProperty("error", last);
        if (last) {
            answer.addProperty("message", "No more wallpapers");
        }
        return ApiResponse.json(answer);
    }
}
