// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * GET /toutiao/article/{id}: the article page a feed item's display_url opens, an HTML page of
 * the article's title and text from data/toutiao.json; 404 for an unknown id.
 */
class ToutiaoArticleEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        for (JsonElement element : data.json("toutiao.json").getAsJsonObject().getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (article.get("id").getAsString().equals(request.tail)) {
                String html = "<html><head><title>" + article.get("title").getAsString() + "</title></head><body><h1>"
                        + article.get("title").getAsString() + "</h1><p>" + article.get("text").getAsString()
                        + "</p></body></html>";
                return new ApiResponse(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return ApiResponse.error(404, "no article " + request.tail);
    }
}
