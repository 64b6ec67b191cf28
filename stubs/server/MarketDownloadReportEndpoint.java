// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * PUT /miliLauncher/v1/apk/download/report (ApiUrls.MARKET_DOWNLOAD_REPORT), JSON {"id",
 * "dateline", "token"}: stores the download of app id under "apk/download". Answers
 * {"success": true, "id", "reported"} with the downloads reported for that app so far; an error
 * without an id.
 */
class MarketDownloadReportEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonElement body = request.json();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("id")) {
            return ApiResponse.error(400, "no id");
        }
        String id = body.getAsJsonObject().get("id").getAsString();
        data.store("apk/download", body.getAsJsonObject());
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("id", id);
        answer.addProperty("reported", reported(data, id));
        return ApiResponse.json(answer);
    }

    /** Downloads reported for an app id. */
    static int reported(DataStore data, String id) {
        int count = 0;
        for (JsonObject post : data.posts("apk/download")) {
            if (post.get("id").getAsString().equals(id)) {
                count++;
            }
        }
        return count;
    }
}
