/*
 * Sends the sign-in screen's three account requests to the server and turns the answers into
 * outcomes for its pages. Each request is tagged with its action constant, which AccountCallback
 * passes back to onAnswer or onFailure. A successful sign-in or registration saves the session id,
 * user and price mode in AppConfig. Each answer or failure sets lastMessage before onOutcome
 * routes the result to the screen. After release, answers that still arrive are dropped.
 */
package com.pritatec.launcher.account;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.LoginActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.privoder.account.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in screen's talk with the account server: sign-in, registration and password reset.
 * A session the server grants is kept in AppConfig; outcomes go back to the screen's pages.
 */
public class LoginManager2 {
    static final int LOGIN = 0;
    static final int REGISTER = 1;
    static final int FIND_PASSWORD = 2;

    LoginActivity activity;
    /** The server's message of the last request. */
    String lastMessage;

    public LoginManager2(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * For example, "login" gives host + "/miliLauncher/" + apiVersion + "/user/login".
     */
    private static String url(String path) {
        return ApiUrls.host + "/miliLauncher/" + ApiUrls.apiVersion + "/user/" + path;
    }

    private void post(String path, int action, String accountName, String password) {
        Request request = new Request(url(path), HttpClient2.HttpMethod.POST);
        request.addParam("account", accountName);
        // The password reset passes null, so its request carries only the account.
        if (password != null) {
            request.addParam("password", password);
        }
        // AccountCallback casts the tag back to Integer, so it must stay an Integer action
        // constant.
        request.setTag(Integer.valueOf(action));
        HttpClient2.execute(request, new AccountCallback(this));
    }

    public void login(String accountName, String password) {
        post("login", LOGIN, accountName, password);
    }

    public void register(String accountName, String password) {
        post("register", REGISTER, accountName, password);
    }

    public void findPassword(String accountName) {
        post("find_password", FIND_PASSWORD, accountName, null);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    /** Stops passing outcomes to the screen. */
    public void release() {
        activity = null;
    }

    /** Handles an answer: {"success", "message", "session_id", "price_mode", "user": {...}}. */
    void onAnswer(int action, String body) {
        // Once released, the answer is ignored entirely, including any session it carries.
        if (activity == null) {
            return;
        }
        boolean success = false;
        lastMessage = null;
        try {
            JSONObject json = new JSONObject(body);
            success = json.optBoolean("success");
            lastMessage = json.optString("message", null);
            // Only sign-in and registration read a user and session. A reset's answer is used for
            // its success flag and message only.
            if (success && action != FIND_PASSWORD) {
                // A missing user, uid or session_id throws here, and the answer counts as failed.
                // The server's message, if any, is kept.
                JSONObject jsonUser = json.getJSONObject("user");
                UserInfo user = new UserInfo();
                user.uid = jsonUser.getLong("uid");
                user.nickname = jsonUser.optString("nickname", null);
                user.avatar_url = jsonUser.optString("avatar_url", null);
                user.bgpic_url = jsonUser.optString("bgpic_url", null);
                user.synopsis = jsonUser.optString("synopsis", null);
                user.certificate = jsonUser.optInt("certificate");
                AppConfig.saveSession(json.getString("session_id"), user, json.optInt("price_mode", -1));
            }
        } catch (JSONException e) {
            success = false;
        }
        // The fallback text is used only when the server sent no message.
        if (lastMessage == null) {
            lastMessage = activity.getString(success ? R.string.account_done : R.string.service_fail);
        }
        onOutcome(action, success);
    }

    void onFailure(int action, int messageRes) {
        if (activity == null) {
            return;
        }
        // A zero resource means the callback gave no message, so the generic service-failure text
        // is used.
        lastMessage = activity.getString(messageRes != 0 ? messageRes : R.string.service_fail);
        onOutcome(action, false);
    }

    private void onOutcome(int action, boolean success) {
        // Pages get 1 for success and 0 for failure, as AccountPage.onResult expects.
        int result = success ? 1 : 0;
        switch (action) {
            case LOGIN:
                // A failed sign-in also puts the message on the login page before the request page
                // gets its result.
                if (!success) {
                    activity.showPageMessage(R.id.login, lastMessage);
                }
                activity.showPageResult(R.id.loginRequest, result);
                break;
            case REGISTER:
                if (!success) {
                    activity.showRegisterOrFindPassword(0);
                }
                activity.showPageResult(R.id.registerRequest, result);
                break;
            // Only FIND_PASSWORD reaches here. It is the only branch that dismisses the loading
            // dialog, and it does the same on success or failure.
            default:
                activity.dismissLoadingDialog();
                activity.showRegisterOrFindPassword(1);
                break;
        }
    }
}
