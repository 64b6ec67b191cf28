// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET /miliLauncher/v1/apk/query/app_list (ApiUrls.appListUrl): the apps of data/market.json by
 * priority, optionally only those of one kind (parameter types: 0 games, 1 apps) and one page
 * (page_index from 0, page_size). Answers {"code": 0, "return_num", "total_num", "recommend_app":
 * [{"id", "name", "package_full_name", "icon", "url", "type", "types", "sub_types", "priority",
 * "describe", "download_count"}]} with icon and url on the asked host, download_count counting the
 * reported downloads.
 */
class MarketAppListEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        int types = request.intParam("types", -1);
        JsonArray apps = new JsonArray();
        for (JsonElement element : data.json("market.json").getAsJsonObject().getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject();
            if (types >= 0 && app.get("types").getAsInt() != types) {
                continue;
            }
            app.addProperty("icon", request.base + "/files/" + app.get("icon").getAsString());
            app.addProperty("url", request.base + "/files/" + app.get("url").getAsString());
            app.addProperty("download_count", app.get("download_count").getAsInt()
                    + MarketDownloadReportEndpoint.reported(data, app.get("id").getAsString()));
            apps.add(app);
        }
        JsonArray page = apps;
        if (request.param("page_index", null) != null) {
            page = DataStore.page(apps, request.intParam("page_index", 0), Math.max(1, request.intParam("page_size", 10)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("return_num", page.size());
        answer.addProperty("total_num", apps.size());
        answer.add("recommend_app", page);
        return ApiResponse.json(answer);
    }
}
