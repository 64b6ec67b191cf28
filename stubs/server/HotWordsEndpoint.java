// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET /miliLauncher/v1/baidu/search/hot-words/ (ApiUrls.searchHotWordsUrl): the hot words of
 * data/search.json as {"status": 1, "hot_words": [{"hot_word": ...}]}, at most the "count"
 * parameter of them (all by default).
 */
class HotWordsEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonArray words = data.json("search.json").getAsJsonObject().getAsJsonArray("hot_words");
        int count = request.intParam("count", words.size());
        JsonArray list = new JsonArray();
        for (JsonElement word : DataStore.page(words, 0, count)) {
            JsonObject item = new JsonObject();
            item.add("hot_word", word);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("hot_words", list);
        return ApiResponse.json(answer);
    }
}
