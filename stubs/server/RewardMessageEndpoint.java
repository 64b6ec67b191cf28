// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * PUT /miliLauncher/v1/reward/message (ApiUrls.REWARD_MESSAGE_URL), JSON {"order_id", "msg",
 * "name", "dateline", "token"}: stores the tip message under "reward/message". Answers
 * {"success": true, "count"} with the messages stored for that order; an error without order_id.
 */
class RewardMessageEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonElement body = request.json();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("order_id")) {
            return ApiResponse.error(400, "no order_id");
        }
        String order = body.getAsJsonObject().get("order_id").getAsString();
        data.store("reward/message", body.getAsJsonObject());
        int count = 0;
        for (JsonObject post : data.posts("reward/message")) {
            if (post.get("order_id").getAsString().equals(order)) {
                count++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("count", count);
        return ApiResponse.json(answer);
    }
}
