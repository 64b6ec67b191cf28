// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonObject;

/**
 * POST /auth/access/device/?timestamp&nonce&signature&partner (ApiUrls.authUrl, form with the
 * device's udid/openudid): issues a news access token. Answers {"ret": 0, "data": {"access_token",
 * "expires_in"}} (expires_in in seconds, from data/toutiao.json), or ret 1 when a signing
 * parameter is missing. Issued tokens are stored under "toutiao/token"; each carries its own
 * signature, so a token stays valid for every run of the server, as a real server's signed tokens do.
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
        String base = Integer.toHexString((device + request.query.get("timestamp") + request.query.get("nonce")).hashCode());
        String token = base + "." + sign(base);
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

    private static String sign(String base) {
        return Integer.toHexString((base + "|stand-in news server").hashCode());
    }

    /** Whether a token was issued by this server (in this run or an earlier one). */
    static boolean issued(DataStore data, String token) {
        int dot = token.lastIndexOf('.');
        return dot > 0 && token.substring(dot + 1).equals(sign(token.substring(0, dot)));
    }
}
