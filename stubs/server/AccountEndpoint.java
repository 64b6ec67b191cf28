// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * POST /miliLauncher/v1/user/{login,register,find_password} (form: account, password), the sign-in
 * screen's account server. Accounts are those of data/users.json plus the ones registered (stored
 * under "user/accounts"). login with a matching password and register of a new account answer
 * {"success": true, "session_id", "price_mode", "user": {"uid", "nickname", "avatar_url",
 * "bgpic_url", "synopsis", "certificate"}} and store the session under "user/sessions";
 * find_password of a known account answers {"success": true, "message"}. Anything else is
 * {"success": false, "message"}.
 */
class AccountEndpoint implements Endpoint {
    private final String action;

    AccountEndpoint(String action) {
        this.action = action;
    }

    static List<JsonObject> accounts(DataStore data) throws Exception {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement user : data.json("users.json").getAsJsonObject().getAsJsonArray("users")) {
            all.add(user.getAsJsonObject());
        }
        all.addAll(data.posts("user/accounts"));
        return all;
    }

    private static JsonObject find(DataStore data, String account) throws Exception {
        for (JsonObject user : accounts(data)) {
            if (user.get("account").getAsString().equalsIgnoreCase(account)) {
                return user;
            }
        }
        return null;
    }

    /** Whether the session was granted by this server. */
    static boolean hasSession(DataStore data, String sessionId) {
        for (JsonObject session : data.posts("user/sessions")) {
            if (session.get("session_id").getAsString().equals(sessionId)) {
                return true;
            }
        }
        return false;
    }

    /** The uid of a session this server granted, or -1. */
    static long sessionUid(DataStore data, String sessionId) {
        for (JsonObject session : data.posts("user/sessions")) {
            if (session.get("session_id").getAsString().equals(sessionId)) {
                return session.get("uid").getAsLong();
            }
        }
        return -1;
    }

    private static ApiResponse refuse(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return ApiResponse.json(answer);
    }

    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        if (!"POST".equals(request.method)) {
            return ApiResponse.error(405, "POST only");
        }
        String account = request.param("account", "").trim();
        String password = request.param("password", "");
        if (account.isEmpty()) {
            return refuse("Enter an account");
        }
        JsonObject user = find(data, account);
        if ("find_password".equals(action)) {
            if (user == null) {
                return refuse("No such account");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("message", "A reset link was sent to " + account);
            return ApiResponse.json(answer);
        }
        if ("register".equals(action)) {
            if (user != null) {
                return refuse("This account already exists");
            }
            if (password.length() < 6) {
                return refuse("The password needs at least 6 characters");
            }
            user = new JsonObject();
            user.addProperty("account", account);
            user.addProperty("password", password);
            user.addProperty("uid", 6000 + accounts(data).size());
            user.addProperty("nickname", account.replaceFirst("@.*", ""));
            user.addProperty("synopsis", "");
            user.addProperty("certificate", 0);
            data.store("user/accounts", user);
        } else if (user == null || !user.get("password").getAsString().equals(password)) {
            return refuse("Wrong account or password");
        }
        String sessionId = Integer.toHexString((account + System.nanoTime()).hashCode());
        JsonObject session = new JsonObject();
        session.addProperty("session_id", sessionId);
        session.addProperty("uid", user.get("uid").getAsLong());
        data.store("user/sessions", session);
        JsonObject jsonUser = UserEndpoint.userJson(data, user, request.base);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("session_id", sessionId);
        answer.addProperty("price_mode", data.json("users.json").getAsJsonObject().get("price_mode").getAsInt());
        answer.add("user", jsonUser);
        return ApiResponse.json(answer);
    }
}
