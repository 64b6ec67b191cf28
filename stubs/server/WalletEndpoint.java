// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET /miliLauncher/v1/pay/wallet with header X-Session-ID, the signed-in user's wallet from
 * data/wallet.json: {"success": true, "mi_coin", "rmb", "records": [{"rmb", "mi_coin", "time",
 * "audit", "settlement"}]}, the balance being the sum of the records' coins and its worth a tenth
 * of a yuan a coin. Nothing is ever paid here, so the records are only those of the data file. A
 * session the account server did not grant gets {"success": false, "message"}.
 */
class WalletEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        long uid = AccountEndpoint.sessionUid(data, String.valueOf(request.header("X-Session-ID")));
        JsonObject answer = new JsonObject();
        if (uid < 0) {
            answer.addProperty("success", false);
            answer.addProperty("message", "not signed in");
            return ApiResponse.json(answer);
        }
        JsonArray records = new JsonArray();
        int coins = 0;
        for (JsonElement element : data.json("wallet.json").getAsJsonObject().getAsJsonArray("records")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("uid").getAsLong() == uid) {
                JsonObject item = record.deepCopy();
                item.remove("uid");
                records.add(item);
                coins += record.get("mi_coin").getAsInt();
            }
        }
        answer.addProperty("success", true);
        answer.addProperty("mi_coin", coins);
        answer.addProperty("rmb", coins / 10f);
        answer.add("records", records);
        return ApiResponse.json(answer);
    }
}
