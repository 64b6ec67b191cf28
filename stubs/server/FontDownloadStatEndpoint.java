// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * PUT /miliLauncher/v1/font/download/stat (ApiUrls.FONT_DOWNLOAD_STAT), JSON {"id", "dateline",
 * "token"}: stores a font download under "font/download"; answers {"success": true, "id",
 * "reported"}. The font list counts these downloads.
 */
class FontDownloadStatEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonElement body = request.json();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("id")) {
            return ApiResponse.error(400, "no id");
        }
        String id = body.getAsJsonObject().get("id").getAsString();
        data.store("font/download", body.getAsJsonObject());
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("id", id);
        answer.addProperty("reported", reported(data, id));
        return ApiResponse.json(answer);
    }

    /** Downloads reported for a font id. */
    static int reported(DataStore data, String id) {
        int count = 0;
        for (JsonObject post : data.posts("font/download")) {
            if (post.get("id").getAsString().equals(id)) {
                count++;
            }
        }
        return count;
    }
}
