// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * GET /miliLauncher/v1/font/list (ApiUrls.FONT_LIST_URL), parameters type (0 hot: most downloaded
 * first, counting the reported downloads; 1 new: latest created_at first), optional keyword (fonts
 * whose name, author or category holds it), page_index from 1 and page_size. Answers {"code": 0,
 * "fonts": [{"id", "name", "author", "category", "file_size", "download_num", "created_at", "font":
 * {"url"}}]} with the font file's url on the asked host.
 */
class FontListEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        final boolean hot = request.intParam("type", 0) == 0;
        String keyword = request.param("keyword", "").toLowerCase(Locale.ROOT);
        List<JsonObject> fonts = new ArrayList<JsonObject>();
        for (JsonElement element : data.json("fonts.json").getAsJsonObject().getAsJsonArray("fonts")) {
            JsonObject font = element.getAsJsonObject();
            String text = (font.get("name").getAsString() + " " + font.get("author").getAsString() + " "
                    + font.get("category").getAsString()).toLowerCase(Locale.ROOT);
            if (!text.contains(keyword)) {
                continue;
            }
            String id = font.get("id").getAsString();
            font.addProperty("download_num", font.get("download_num").getAsInt() + FontDownloadStatEndpoint.reported(data, id));
            JsonObject file = new JsonObject();
            file.addProperty("url", request.base + ApiServer.API + "/font/file/" + id + ".ttf");
            font.add("font", file);
            fonts.add(font);
        }
        fonts.sort((a, b) -> hot ? b.get("download_num").getAsInt() - a.get("download_num").getAsInt()
                : b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        JsonArray all = new JsonArray();
        for (JsonObject font : fonts) {
            all.add(font);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("fonts", DataStore.page(all, request.intParam("page_index", 1) - 1,
                Math.max(1, request.intParam("page_size", 10))));
        return ApiResponse.json(answer);
    }
}
