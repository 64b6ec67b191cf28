package com.pritatec.launcher.info;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.model.SyncEvent;
import com.pritatec.launcher.privoder.account.AppConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user's info being edited (nickname and profile text): saving sends it to the
 * server with the session, keeps the record the server answers and tells the homepage to sync.
 */
public class InfoEditor implements HttpClient2.Callback {
    /** Hears how a save ended: the server's message on failure, null when saved. */
    public interface SaveListener {
        void onSaved(String error);
    }

    private String nickname;
    private String synopsis;
    private SaveListener listener;

    public InfoEditor(UserInfo user) {
        if (user != null) {
            nickname = user.nickname;
            synopsis = user.synopsis;
        }
    }

    /** Takes over another editor's fields. */
    public void update(InfoEditor other) {
        nickname = other.nickname;
        synopsis = other.synopsis;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void save(SaveListener listener) {
        this.listener = listener;
        Request request = new Request(ApiUrls.host + "/miliLauncher/" + ApiUrls.apiVersion + "/user/update",
                HttpClient2.HttpMethod.POST);
        request.addHeader("X-Session-ID", AppConfig.getSessionId());
        request.addParam("nickname", nickname == null ? "" : nickname);
        request.addParam("synopsis", synopsis == null ? "" : synopsis);
        HttpClient2.execute(request, this);
    }

    /** Stops telling the listener. */
    public void release() {
        listener = null;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        String error;
        try {
            JsonObject answer = JsonParser.parseString(data).getAsJsonObject();
            if (answer.get("success").getAsBoolean()) {
                UserInfo user = new Gson().fromJson(answer.get("user"), UserInfo.class);
                AppConfig.saveSession(AppConfig.getSessionId(), user, AppConfig.getPriceMode());
                EventBus.getDefault().post(new SyncEvent());
                error = null;
            } else {
                error = answer.get("message").getAsString();
            }
        } catch (RuntimeException e) {
            error = e.toString();
        }
        if (listener != null) {
            listener.onSaved(error);
        }
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        if (listener != null) {
            listener.onSaved(msg != null ? msg : String.valueOf(code));
        }
    }
}
