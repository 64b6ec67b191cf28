// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GET /miliLauncher/v1/theme/list (ApiUrls.THEME_LIST_URL), parameters type (0 hot: most
 * downloaded first, counting the reported downloads; 1 new: latest "created" first), page_index
 * from 0 and page_size. Answers {"code": 0, "themes": [{"id", "topicId", "name", "packageName",
 * "downloadUrl", "created", "downloads"}]} with downloadUrl the theme package on the asked host.
 */
class ThemeListEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        final DataStore store = data;
        final boolean hot = request.intParam("type", 0) == 0;
        List<JsonObject> themes = new ArrayList<JsonObject>();
        for (JsonElement element : data.json("themes.json").getAsJsonObject().getAsJsonArray("themes")) {
            JsonObject theme = element.getAsJsonObject();
            theme.addProperty("downloads", theme.get("downloads").getAsInt()
                    + ThemeDownloadStatEndpoint.reported(store, theme.get("topicId").getAsInt()));
            theme.addProperty("downloadUrl", request.base + ApiServer.API + "/theme/package/"
                    + theme.get("packageName").getAsString() + ".zip");
            theme.remove("color");
            themes.add(theme);
        }
        themes.sort((a, b) -> hot ? b.get("downloads").getAsInt() - a.get("downloads").getAsInt()
                : b.get("created").getAsString().compareTo(a.get("created").getAsString()));
        JsonArray all = new JsonArray();
        for (JsonObject theme : themes) {
            all.add(theme);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("themes", DataStore.page(all, request.intParam("page_index", 0),
                Math.max(1, request.intParam("page_size", 10))));
        return ApiResponse.json(answer);
    }
}
