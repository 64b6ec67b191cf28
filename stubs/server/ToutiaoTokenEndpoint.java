// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonObject;

/**
 * POST /auth/access/device/?timestamp&nonce&signature&partner (ApiUrls.authUrl, form with the
 * device's udid/openudid): issues a news access token. Answers {"ret": 0, "data": {"access_token",
 * "expires_in"}} (expires_in in seconds, from data/toutiao.json), or ret 1 when a signing
 * parameter is missing. Issued tokens are stored under "toutiao/token".
 */
class ToutiaoTokenEndpoint implements Endpoint {
    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        JsonObject answer = new JsonObject();
        for (String name : new String[] {"timestamp", "nonce", "signature", "partner"}) {
            if (request.query.get(name) == null) {
                answer.addProperty("ret", 1);
                answer.addProperty("msg", "missing " + name);
                return ApiResponse.json(answer);
            }
        }
        String device = request.param("openudid", request.param("udid", "device"));
        String token = Integer.toHexString((device + request.query.get("timestamp") + request.query.get("nonce")).hashCode());
        JsonObject stored = new JsonObject();
        stored.addProperty("access_token", token);
        stored.addProperty("device", device);
        data.store("toutiao/token", stored);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("expires_in", data.json("toutiao.json").getAsJsonObject().get("expires_in").getAsLong());
        answer.addProperty("ret", 0);
        answer.add("data", body);
        return ApiResponse.json(answer);
    }

    /** Whether a token was issued by this server. */
    static boolean issued(DataStore data, String token) {
        for (JsonObject stored : data.posts("toutiao/token")) {
            if (stored.get("access_token").getAsString().equals(token)) {
                return true;
            }
        }
        return false;
    }
}
