// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * POST /miliLauncher/v1/discover/report (ApiUrls.REPORT_URL), form {"object_id",
 * "object_category", "contact", "reason", "dateline", "token"}, header X-Session-ID: stores the
 * report under "discover/report". Answers {"code": 0}; an error when the object or the reason is
 * missing.
 */
class WallpaperReportEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonObject report = new JsonObject();
        for (Map.Entry<String, String> field : request.form.entrySet()) {
            report.addProperty(field.getKey(), field.getValue());
        }
        for (String field : new String[] {"object_id", "reason"}) {
            if (!report.has(field) || report.get(field).getAsString().trim().isEmpty()) {
                return ApiResponse.error(400, "empty " + field);
            }
        }
        String session = request.header("X-Session-ID");
        report.addProperty("session", session == null ? "" : session);
        data.store("discover/report", report);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        return ApiResponse.json(answer);
    }
}
