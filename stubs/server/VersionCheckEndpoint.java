// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET /miliLauncher/v1/check/version?package=..&version_code=..: the newest version of the package
 * in data/version.json, when it is newer than version_code, in the form the Umeng update stand-in
 * reads ({"update": "Yes", "version", "update_log", "path", ...}); else {"update": "No"}.
 */
class VersionCheckEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        String packageName = request.param("package", "");
        int newest = request.intParam("version_code", 0);
        JsonObject latest = null;
        for (JsonElement element : data.json("version.json").getAsJsonObject().getAsJsonArray("versions")) {
            JsonObject version = element.getAsJsonObject();
            int code = version.get("version_code").getAsInt();
            if (version.get("package").getAsString().equals(packageName) && code > newest) {
                newest = code;
                latest = version;
            }
        }
        JsonObject answer = new JsonObject();
        if (latest == null) {
            answer.addProperty("update", "No");
            return ApiResponse.json(answer);
        }
        String path = request.base + "/files/" + latest.get("file").getAsString();
        answer.addProperty("update", "Yes");
        answer.addProperty("version", latest.get("version").getAsString());
        answer.addProperty("update_log", latest.get("update_log").getAsString());
        answer.addProperty("path", path);
        answer.addProperty("origin", path);
        answer.addProperty("new_md5", latest.get("md5").getAsString());
        answer.addProperty("size", latest.get("size").getAsString());
        answer.addProperty("target_size", latest.get("size").getAsString());
        answer.addProperty("delta", false);
        answer.addProperty("proto_ver", "1.0");
        return ApiResponse.json(answer);
    }
}
