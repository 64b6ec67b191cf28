package com.pritatec.launcher.homepage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.account.RecommendItem;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.activity.HomepageActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.util.ToastUtil;

import java.util.ArrayList;

/**
 * Brings the homepage its data from the server with the signed-in session: the user's record,
 * the messages and message searches. Answers arriving after release are dropped.
 */
public class HomepagePresenter {
    private HomepageActivity activity;
    private UserInfo userInfo;

    public HomepagePresenter(HomepageActivity activity) {
        this.activity = activity;
    }

    static String url(String path) {
        return ApiUrls.host + "/miliLauncher/" + ApiUrls.apiVersion + "/user/" + path;
    }

    /** The answer's object when the server says success, else null after telling the user why. */
    static JsonObject parse(String data) {
        try {
            JsonObject answer = JsonParser.parseString(data).getAsJsonObject();
            if (answer.get("success").getAsBoolean()) {
                return answer;
            }
            ToastUtil.makeText(answer.get("message").getAsString()).show();
        } catch (RuntimeException e) {
            ToastUtil.makeText(com.pritatec.launcher.R.string.network_error).show();
        }
        return null;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        requestUserInfo();
    }

    /** Asks for the user's record; the answer goes to the homepage. */
    public void requestUserInfo() {
        if (userInfo == null) {
            return;
        }
        Request request = new Request(url("info"));
        request.addParam("uid", String.valueOf(userInfo.uid));
        HttpClient2.execute(request, new Answer(0));
    }

    /** Lists the user's messages on the homepage's message page. */
    public void loadMessages() {
        Request request = new Request(url("messages"));
        request.addHeader("X-Session-ID", AppConfig.getSessionId());
        HttpClient2.execute(request, new Answer(1));
    }

    /** Searches the user's messages; the results go to the search page. */
    public void search(String keyword) {
        Request request = new Request(url("messages"));
        request.addHeader("X-Session-ID", AppConfig.getSessionId());
        request.addParam("keyword", keyword);
        HttpClient2.execute(request, new Answer(2));
    }

    /** The user's data changed on the server: the homepage reads it again. */
    public void handleSyncEvent() {
        if (activity != null) {
            activity.refreshLoader();
        }
    }

    public void release() {
        activity = null;
    }

    /** One request's answer: 0 the user's record, 1 messages, 2 search results. */
    private class Answer implements HttpClient2.Callback {
        final int kind;

        Answer(int kind) {
            this.kind = kind;
        }

        @Override
        public void onSuccess(Object tag, String data) {
            if (activity == null) {
                return;
            }
            JsonObject answer = parse(data);
            if (answer == null) {
                return;
            }
            Gson gson = new Gson();
            if (kind == 0) {
                activity.updateUserInfo(gson.fromJson(answer.get("user"), UserInfo.class));
                return;
            }
            ArrayList<RecommendItem> items = new ArrayList<RecommendItem>();
            for (JsonElement element : answer.getAsJsonArray("data")) {
                items.add(gson.fromJson(element, RecommendItem.class));
            }
            if (kind == 2) {
                activity.updateMessageList(items);
            } else {
                for (RecommendItem item : items) {
                    activity.updateMessage(item);
                }
            }
        }

        @Override
        public void onError(Object tag, int code, int messageRes, String msg) {
            if (activity != null) {
                ToastUtil.makeText(com.pritatec.launcher.R.string.network_error).show();
            }
        }
    }
}
