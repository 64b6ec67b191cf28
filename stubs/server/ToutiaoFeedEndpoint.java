// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET the news feed (ApiUrls.toutiaoNewsUrl) and a category's feed (ApiUrls.toutiaoCategoryUrl,
 * parameter category) with access_token, min_behot_time, max_behot_time, count and page_index.
 * The articles of data/toutiao.json (the category's, for a category feed), newest first: with
 * max_behot_time only those older than it, with min_behot_time only those newer; of these the first
 * count items, or without either time page page_index of count items. Answers {"ret": 0, "cursor"
 * (the oldest display_time answered, where the next older page starts), "page_index", "objects":
 * [{"id", "title", "display_url", "image_url", "keys_word", "share_url", "display_time"}]}, URLs on
 * the asked host; ret 1 for a token this server did not issue (the client then fetches a new one).
 */
class ToutiaoFeedEndpoint implements Endpoint {
    private final boolean byCategory;

    ToutiaoFeedEndpoint(boolean byCategory) {
        this.byCategory = byCategory;
    }

    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonObject answer = new JsonObject();
        if (!ToutiaoTokenEndpoint.issued(data, request.param("access_token", ""))) {
            answer.addProperty("ret", 1);
            answer.addProperty("msg", "invalid access_token");
            return ApiResponse.json(answer);
        }
        String category = request.param("category", "");
        long min = Long.parseLong(request.param("min_behot_time", "0"));
        long max = Long.parseLong(request.param("max_behot_time", "0"));
        int count = Math.max(1, request.intParam("count", 15));
        int pageIndex = Math.max(0, request.intParam("page_index", 0));
        JsonArray matching = new JsonArray();
        for (JsonElement element : data.json("toutiao.json").getAsJsonObject().getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            long time = article.get("display_time").getAsLong();
            if (byCategory && !category.equals(article.get("category").getAsString())) {
                continue;
            }
            if ((max > 0 && time >= max) || (min > 0 && time <= min)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", article.get("id").getAsLong());
            item.addProperty("title", article.get("title").getAsString());
            item.addProperty("display_url", request.base + "/toutiao/article/" + article.get("id").getAsLong());
            item.addProperty("image_url", request.base + "/files/" + article.get("image").getAsString());
            item.addProperty("keys_word", article.get("keys_word").getAsString());
            item.addProperty("share_url", request.base + "/toutiao/article/" + article.get("id").getAsLong());
            item.addProperty("display_time", time);
            matching.add(item);
        }
        JsonArray objects = DataStore.page(matching, min > 0 || max > 0 ? 0 : pageIndex, count);
        long cursor = 0;
        for (JsonElement object : objects) {
            long time = object.getAsJsonObject().get("display_time").getAsLong();
            cursor = cursor == 0 ? time : Math.min(cursor, time);
        }
        answer.addProperty("ret", 0);
        answer.addProperty("cursor", cursor);
        answer.addProperty("page_index", pageIndex);
        answer.add("objects", objects);
        return ApiResponse.json(answer);
    }
}
