// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /miliLauncher/v1/user/trace with header X-Session-ID, the signed-in user's trace (wallpapers
 * looked at) from data/traces.json. GET page_index (from 0) and page_size answers {"success":
 * true, "count", "data": [{"id", "wallpaper_id", "thumb_url", "title", "time"}]} without the entries
 * the session removed; POST remove=id removes an entry for that session (stored under
 * "user/trace/removed"). A session the account server did not grant gets {"success": false,
 * "message", "count": 0, "data": []}.
 */
class TraceEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        String session = request.header("X-Session-ID");
        JsonObject answer = new JsonObject();
        if (session == null || !AccountEndpoint.hasSession(data, session)) {
            answer.addProperty("success", false);
            answer.addProperty("message", "not signed in");
            answer.addProperty("count", 0);
            answer.add("data", new JsonArray());
            return ApiResponse.json(answer);
        }
        if ("POST".equals(request.method)) {
            JsonObject removed = new JsonObject();
            removed.addProperty("session", session);
            removed.addProperty("id", request.param("remove", ""));
            data.store("user/trace/removed", removed);
            answer.addProperty("success", true);
            return ApiResponse.json(answer);
        }
        JsonArray traces = new JsonArray();
        for (JsonElement element : data.json("traces.json").getAsJsonObject().getAsJsonArray("traces")) {
            JsonObject trace = element.getAsJsonObject();
            boolean gone = false;
            for (JsonObject removed : data.posts("user/trace/removed")) {
                gone |= removed.get("session").getAsString().equals(session)
                        && removed.get("id").getAsString().equals(trace.get("id").getAsString());
            }
            if (!gone) {
                JsonObject item = new JsonObject();
                item.addProperty("id", trace.get("id").getAsLong());
                item.addProperty("wallpaper_id", trace.get("wallpaper_id").getAsLong());
                item.addProperty("thumb_url", request.base + "/files/" + trace.get("thumb").getAsString());
                item.addProperty("title", trace.get("title").getAsString());
                item.addProperty("time", trace.get("time").getAsLong());
                traces.add(item);
            }
        }
        JsonArray page = DataStore.page(traces, request.intParam("page_index", 0), Math.max(1, request.intParam("page_size", 10)));
        answer.addProperty("success", true);
        answer.addProperty("count", page.size());
        answer.add("data", page);
        return ApiResponse.json(answer);
    }
}
