// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /miliLauncher/v1/user/{info,update,messages,sync}, a user's record and the signed-in user's
 * homepage data. Users are the account server's (data/users.json and registered ones) with the
 * changes posted by update applied. GET info?uid= answers {"success": true, "user": {"uid",
 * "nickname", "avatar_url", "bgpic_url", "synopsis", "certificate"}}. With header X-Session-ID:
 * POST update (form nickname, synopsis) changes the session's user and answers like info (an empty
 * nickname is refused); GET messages[?keyword=] answers {"success": true, "data": [{"id", "title",
 * "content", "time"}]}, the messages of data/messages.json for that user or for all (uid 0) whose
 * title or content hold the keyword; GET sync answers {"success": true, "data": [{"type", "count"}]},
 * how many of the user's uploads (type 0, data/user_wallpapers.json), traces (1) and messages (2)
 * the server holds. Failures are {"success": false, "message"}.
 */
class UserEndpoint implements Endpoint {
    private final String action;

    UserEndpoint(String action) {
        this.action = action;
    }

    /** The user's record as the app reads it, with the posted changes applied. */
    static JsonObject userJson(DataStore data, JsonObject user, String base) {
        long uid = user.get("uid").getAsLong();
        String nickname = user.get("nickname").getAsString();
        String synopsis = user.get("synopsis").getAsString();
        for (JsonObject update : data.posts("user/updates")) {
            if (update.get("uid").getAsLong() == uid) {
                nickname = update.get("nickname").getAsString();
                synopsis = update.get("synopsis").getAsString();
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("uid", uid);
        json.addProperty("nickname", nickname);
        if (user.has("avatar")) {
            json.addProperty("avatar_url", base + "/files/" + user.get("avatar").getAsString());
        }
        if (user.has("bgpic")) {
            json.addProperty("bgpic_url", base + "/files/" + user.get("bgpic").getAsString());
        }
        json.addProperty("synopsis", synopsis);
        json.addProperty("certificate", user.get("certificate").getAsInt());
        return json;
    }

    private static JsonObject find(DataStore data, long uid) throws Exception {
        for (JsonObject user : AccountEndpoint.accounts(data)) {
            if (user.get("uid").getAsLong() == uid) {
                return user;
            }
        }
        return null;
    }

    private static ApiResponse refuse(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return ApiResponse.json(answer);
    }

    private static int count(DataStore data, String file, String array, long uid) throws Exception {
        int count = 0;
        for (JsonElement element : data.json(file).getAsJsonObject().getAsJsonArray(array)) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("uid") || item.get("uid").getAsLong() == uid || item.get("uid").getAsLong() == 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonObject answer = new JsonObject();
        if ("info".equals(action)) {
            JsonObject user = find(data, request.intParam("uid", -1));
            if (user == null) {
                return refuse("No such user");
            }
            answer.addProperty("success", true);
            answer.add("user", userJson(data, user, request.base));
            return ApiResponse.json(answer);
        }
        long uid = AccountEndpoint.sessionUid(data, String.valueOf(request.header("X-Session-ID")));
        if (uid < 0) {
            return refuse("not signed in");
        }
        if ("update".equals(action)) {
            if (!"POST".equals(request.method)) {
                return ApiResponse.error(405, "POST only");
            }
            JsonObject user = userJson(data, find(data, uid), request.base);
            String nickname = request.param("nickname", user.get("nickname").getAsString()).trim();
            if (nickname.isEmpty()) {
                return refuse("Enter a nickname");
            }
            JsonObject update = new JsonObject();
            update.addProperty("uid", uid);
            update.addProperty("nickname", nickname);
            update.addProperty("synopsis", request.param("synopsis", user.get("synopsis").getAsString()));
            data.store("user/updates", update);
            answer.addProperty("success", true);
            answer.add("user", userJson(data, find(data, uid), request.base));
            return ApiResponse.json(answer);
        }
        JsonArray list = new JsonArray();
        if ("messages".equals(action)) {
            String keyword = request.param("keyword", "");
            for (JsonElement element : data.json("messages.json").getAsJsonObject().getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                long to = message.get("uid").getAsLong();
                if ((to == 0 || to == uid) && (message.get("title").getAsString().contains(keyword)
                        || message.get("content").getAsString().contains(keyword))) {
                    JsonObject item = message.deepCopy();
                    item.remove("uid");
                    list.add(item);
                }
            }
        } else {
            int[] counts = {count(data, "user_wallpapers.json", "wallpapers", uid),
                    count(data, "traces.json", "traces", uid), count(data, "messages.json", "messages", uid)};
            for (int type = 0; type < counts.length; type++) {
                JsonObject item = new JsonObject();
                item.addProperty("type", type);
                item.addProperty("count", counts[type]);
                list.add(item);
            }
        }
        answer.addProperty("success", true);
        answer.add("data", list);
        return ApiResponse.json(answer);
    }
}
