// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GET /miliLauncher/v1/user/wallpapers?uid=&page_index=&page_size=, a user's wallpapers as the
 * community holds them (DiscoverEndpoint.held: the data files' and the uploads, edits applied),
 * newest first: {"wallpapers": [{"id", "name", "thumb_url", "image_url",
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
        for (JsonObject wallpaper : DiscoverEndpoint.held(data, request)) {
            boolean gone = false;
            for (JsonObject deleted : data.posts("user/wallpapers/deleted")) {
                gone |= deleted.get("uid").getAsLong() == uid && deleted.get("id").getAsInt() == wallpaper.get("id").getAsInt();
            }
            if (wallpaper.get("user_id").getAsLong() != uid || gone) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[] {"id", "name", "thumb_url", "image_url", "price", "total_praise",
                    "total_download", "user_id", "create_time"}) {
                item.add(key, wallpaper.get(key));
            }
            item.add("user_nickname", owner.get("nickname"));
            item.add("user_avatar_url", owner.get("avatar_url"));
            downloads += wallpaper.get("total_download").getAsInt();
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
        boolean last = pageIndex * pageSize < all.size() && (pageIndex + 1) * pageSize >= all.size();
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
