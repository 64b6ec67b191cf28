// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * POST /umeng/fb/sync (JSON {"conversation_id", "user_info", "replies": [{"content", "datetime"}],
 * "since"}), the Umeng feedback stand-in's sync: stores each user reply under "umeng_fb" and
 * answers {"dev_replies": [{"id", "content", "datetime"}]}, the developer replies of
 * data/feedback.json for this conversation (or for every one, "*") dated after "since".
 */
class FeedbackSyncEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        if (!"POST".equals(request.method)) {
            return ApiResponse.error(405, "POST only");
        }
        JsonObject sync = request.json().getAsJsonObject();
        if (!sync.has("conversation_id")) {
            return ApiResponse.error(400, "no conversation_id");
        }
        String conversation = sync.get("conversation_id").getAsString();
        for (JsonElement reply : sync.getAsJsonArray("replies")) {
            JsonObject stored = reply.getAsJsonObject();
            stored.addProperty("conversation_id", conversation);
            stored.add("user_info", sync.get("user_info"));
            data.store("umeng_fb", stored);
        }
        long since = sync.has("since") ? sync.get("since").getAsLong() : 0;
        JsonArray replies = new JsonArray();
        for (JsonElement element : data.json("feedback.json").getAsJsonObject().getAsJsonArray("dev_replies")) {
            JsonObject reply = element.getAsJsonObject();
            String target = reply.get("conversation").getAsString();
            if ((target.equals("*") || target.equals(conversation)) && reply.get("datetime").getAsLong() > since) {
                reply.remove("conversation");
                replies.add(reply);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("dev_replies", replies);
        return ApiResponse.json(answer);
    }
}
