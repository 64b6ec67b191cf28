// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * POST /action/push/?access_token&... (ApiUrls.pushUrl): the reading actions, a JSON body
 * {"access_token", "actions": [{"type", "timestamp", "data": {"group_id"}}]}. Each action is stored
 * under "toutiao/actions"; answers {"ret": 0, "count"} with the number stored, ret 1 for a token
 * this server did not issue.
 */
class ToutiaoActionEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonObject answer = new JsonObject();
        if (!ToutiaoTokenEndpoint.issued(data, request.param("access_token", ""))) {
            answer.addProperty("ret", 1);
            return ApiResponse.json(answer);
        }
        int count = 0;
        JsonElement body = request.json();
        if (body.isJsonObject() && body.getAsJsonObject().has("actions")) {
            for (JsonElement action : body.getAsJsonObject().getAsJsonArray("actions")) {
                data.store("toutiao/actions", action.getAsJsonObject());
                count++;
            }
        }
        answer.addProperty("ret", 0);
        answer.addProperty("count", count);
        return ApiResponse.json(answer);
    }
}
