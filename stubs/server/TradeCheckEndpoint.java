// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET /miliLauncher/v1/trade/check (ApiUrls.CHECK_PURCHASE_URL): user_id, item_id, trade_type
 * (4 a community wallpaper), header X-Session-ID. Answers {"success", "bought"} from the purchases
 * recorded in data/discover.json and those stored under "trade/purchases"; never bought by
 * default. A session that isn't this server's, or another user's, gets success false.
 */
class TradeCheckEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        long uid = AccountEndpoint.sessionUid(data, request.header("X-Session-ID"));
        JsonObject answer = new JsonObject();
        if (uid < 0 || uid != request.intParam("user_id", -1)) {
            answer.addProperty("success", false);
            answer.addProperty("message", "sign in first");
            return ApiResponse.json(answer);
        }
        int item = request.intParam("item_id", -1);
        int type = request.intParam("trade_type", -1);
        boolean bought = false;
        for (JsonElement element : data.json("discover.json").getAsJsonObject().getAsJsonArray("purchases")) {
            bought |= matches(element.getAsJsonObject(), uid, item, type);
        }
        for (JsonObject post : data.posts("trade/purchases")) {
            bought |= matches(post, uid, item, type);
        }
        answer.addProperty("success", true);
        answer.addProperty("bought", bought);
        return ApiResponse.json(answer);
    }

    private static boolean matches(JsonObject purchase, long uid, int item, int type) {
        return purchase.get("user_id").getAsLong() == uid && purchase.get("item_id").getAsInt() == item
                && purchase.get("trade_type").getAsInt() == type;
    }
}
