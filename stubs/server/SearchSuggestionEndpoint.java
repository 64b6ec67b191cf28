// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * GET /miliLauncher/v1/baidu/search/suggestion/?q=... (ApiUrls.searchSuggestionUrl): the phrases of
 * data/search.json's vocabulary that start with the query (case ignored), at most ten, as
 * {"status": 1, "baidu_suggestions": [...]}. An empty query answers {"status": 0}.
 */
class SearchSuggestionEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        String query = request.param("q", "").trim().toLowerCase(Locale.ROOT);
        JsonObject answer = new JsonObject();
        if (query.isEmpty()) {
            answer.addProperty("status", 0);
            return ApiResponse.json(answer);
        }
        JsonArray list = new JsonArray();
        for (JsonElement phrase : data.json("search.json").getAsJsonObject().getAsJsonArray("vocabulary")) {
            if (list.size() < 10 && phrase.getAsString().toLowerCase(Locale.ROOT).startsWith(query)) {
                list.add(phrase);
            }
        }
        answer.addProperty("status", 1);
        answer.add("baidu_suggestions", list);
        return ApiResponse.json(answer);
    }
}
