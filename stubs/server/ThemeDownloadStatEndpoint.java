// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * POST /miliLauncher/v1/theme/download/stat (ApiUrls.THEME_DOWNLOAD_STAT), JSON {"topic_id",
 * "dateline", "token"}: stores a theme download under "theme/download"; answers {"success": true,
 * "topic_id", "reported"}. The theme list counts these downloads.
 */
class ThemeDownloadStatEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonElement body = request.json();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("topic_id")) {
            return ApiResponse.error(400, "no topic_id");
        }
        int topic = body.getAsJsonObject().get("topic_id").getAsInt();
        data.store("theme/download", body.getAsJsonObject());
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("topic_id", topic);
        answer.addProperty("reported", reported(data, topic));
        return ApiResponse.json(answer);
    }

    /** Downloads reported for a theme topic. */
    static int reported(DataStore data, int topic) {
        int count = 0;
        for (JsonObject post : data.posts("theme/download")) {
            if (post.get("topic_id").getAsInt() == topic) {
                count++;
            }
        }
        return count;
    }
}
