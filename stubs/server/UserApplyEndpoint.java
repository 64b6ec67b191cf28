// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * POST /miliLauncher/v1/user/apply (ApiUrls.USER_APPLY), header X-Session-ID, JSON {"name",
 * "photo_hash", "photo_type", "licence_num", "phone_num", "address", "dateline", "token"}: stores
 * the creator application under "user/apply". Answers {"success": true, "status": "pending"}; a
 * failure naming the first empty field, or when the session is not one this server granted.
 */
class UserApplyEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        String session = request.header("X-Session-ID");
        if (session == null || !AccountEndpoint.hasSession(data, session)) {
            return ApiResponse.error(200, "not signed in");
        }
        JsonElement body = request.json();
        if (!body.isJsonObject()) {
            return ApiResponse.error(400, "no form");
        }
        JsonObject form = body.getAsJsonObject();
        for (String field : new String[] {"name", "photo_hash", "licence_num", "phone_num", "address"}) {
            if (!form.has(field) || form.get(field).getAsString().trim().isEmpty()) {
                return ApiResponse.error(200, "empty " + field);
            }
        }
        form.addProperty("session", session);
        data.store("user/apply", form);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("status", "pending");
        return ApiResponse.json(answer);
    }
}
