// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonObject;

/**
 * PUT /miliLauncher/v1/stat/resume (JSON: imei, dateline, token): the daily statistics report of
 * StatsReporter. A report carrying all three fields is stored under "stat_resume" and answered
 * {"success": true}; any other answers {"success": false}.
 */
class StatsResumeEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        if (!"PUT".equals(request.method)) {
            return ApiResponse.error(405, "PUT only");
        }
        JsonObject answer = new JsonObject();
        boolean complete = false;
        if (request.json().isJsonObject()) {
            JsonObject report = request.json().getAsJsonObject();
            complete = report.has("imei") && report.has("dateline") && report.has("token");
            if (complete) {
                data.store("stat_resume", report);
            }
        }
        answer.addProperty("success", complete);
        return ApiResponse.json(answer);
    }
}
