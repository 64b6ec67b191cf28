package com.pritatec.launcher.homepage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.activity.HomepageActivity;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.theme.model.UserWallpaperCallback;
import com.pritatec.launcher.util.ToastUtil;

/**
 * Syncs the signed-in user's data with the server for the homepage's sync page: each type (0
 * uploads, 1 traces, 2 messages) starts running and ends with how many the server holds. For a
 * user's profile it reads the user's record.
 */
public class HomepageSyncController implements HttpClient2.Callback {
    static final int TYPES = 3;
    private final HomepageActivity activity;
    private final UserWallpaperCallback profile;
    private UserInfo userInfo;

    public HomepageSyncController(HomepageActivity activity) {
        this.activity = activity;
        this.profile = null;
    }

    /** For a user's profile, which only asks for the user's record. */
    public HomepageSyncController(UserWallpaperCallback profile) {
        this.activity = null;
        this.profile = profile;
    }

    /** Asks the server for the user's record; the answer goes to the profile. */
    public void requestUserInfo(UserInfo user) {
        Request request = new Request(HomepagePresenter.url("info"));
        request.addParam("uid", String.valueOf(user.uid));
        HttpClient2.execute(request, new HttpClient2.Callback() {
            @Override
            public void onSuccess(Object tag, String data) {
                JsonObject answer = HomepagePresenter.parse(data);
                if (answer != null) {
                    profile.onUserInfoChanged(new Gson().fromJson(answer.get("user"), UserInfo.class));
                }
            }

            @Override
            public void onError(Object tag, int code, int messageRes, String msg) {
            }
        });
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void startSync() {
        for (int type = 0; type < TYPES; type++) {
            activity.updateSyncState(type, false);
        }
        Request request = new Request(HomepagePresenter.url("sync"));
        request.addHeader("X-Session-ID", AppConfig.getSessionId());
        if (userInfo != null) {
            request.addParam("uid", String.valueOf(userInfo.uid));
        }
        HttpClient2.execute(request, this);
    }

    @Override
    public void onSuccess(Object tag, String data) {
        JsonObject answer = HomepagePresenter.parse(data);
        if (answer == null) {
            return;
        }
        for (JsonElement element : answer.getAsJsonArray("data")) {
            JsonObject item = element.getAsJsonObject();
            int type = item.get("type").getAsInt();
            activity.updateSyncPage(type, item.get("count").getAsLong(), true);
            activity.updateSyncState(type, true);
        }
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        ToastUtil.makeText(com.pritatec.launcher.R.string.network_error).show();
    }
}
