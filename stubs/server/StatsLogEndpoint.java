// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * POST /kg/log (form: cmd=104, chl, data): the usage-record upload of StatsReporter. data is the
 * record file, {"imei", "phone_model", "android_sdk", "value": [records]}; each record is stored
 * under "kg_log" with the device's imei and the channel. Answers {"success": true, "count": n}, or
 * 400 when data is not a record file.
 */
class StatsLogEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        if (!"POST".equals(request.method)) {
            return ApiResponse.error(405, "POST only");
        }
        JsonObject file;
        try {
            file = JsonParser.parseString(request.param("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return ApiResponse.error(400, "data is no record file");
        }
        if (!file.has("value") || !file.get("value").isJsonArray()) {
            return ApiResponse.error(400, "data has no records");
        }
        int count = 0;
        for (JsonElement element : file.getAsJsonArray("value")) {
            JsonObject record = element.getAsJsonObject();
            record.addProperty("imei", file.has("imei") ? file.get("imei").getAsString() : "");
            record.addProperty("chl", request.param("chl", ""));
            data.store("kg_log", record);
            count++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("count", count);
        return ApiResponse.json(answer);
    }
}
