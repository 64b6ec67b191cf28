/*
 * Sends one page request for a user's wallpapers through HttpClient2, and the callback gets a
 * WallpaperListResult whatever the outcome. A body that Gson cannot map, or that maps to null,
 * becomes an error result with network_error. A transport failure does the same and keeps the
 * client's message. Both paths stamp the requested page index, so the caller can tell which page
 * answered.
 */
package com.pritatec.launcher.theme.model;

import com.google.gson.Gson;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;

/**
 * Loads a user's wallpapers page by page from the server: the signed-in user's own (state 0, with
 * the session, also those not yet public) or another user's.
 */
public class UserWallpaperModel {
    final UserWallpaperCallback callback;

    public UserWallpaperModel(UserWallpaperCallback callback) {
        this.callback = callback;
    }

    /**
     * pageIndex is final because the anonymous callback reads it when the answer arrives.
     */
    public void loadWallpapers(int visitorState, long uid, final int pageIndex, int pageSize) {
        Request request = new Request(ApiUrls.host + "/miliLauncher/" + ApiUrls.apiVersion + "/user/wallpapers");
        if (visitorState == 0) {
            request.addHeader("X-Session-ID", AppConfig.getSessionId());
        }
        request.addParam("uid", String.valueOf(uid));
        request.addParam("page_index", String.valueOf(pageIndex));
        request.addParam("page_size", String.valueOf(pageSize));
        HttpClient2.execute(request, new HttpClient2.Callback() {
            @Override
            public void onSuccess(Object tag, String data) {
                WallpaperListResult result;
                // Gson throws a RuntimeException subclass on malformed JSON and returns null for
                // an empty body; both end in the error result below.
                try {
                    result = new Gson().fromJson(data, WallpaperListResult.class);
                } catch (RuntimeException e) {
                    result = null;
                }
                if (result == null) {
                    result = new WallpaperListResult();
                    result.error = true;
                    result.errorType = R.string.network_error;
                }
                // Set after parsing, so the requested index replaces any page value the server
                // sent.
                result.page = pageIndex;
                callback.onWallpaperListLoaded(result);
            }

            @Override
            public void onError(Object tag, int code, int messageRes, String msg) {
                // Every failure gets network_error here: code and messageRes are not used, and msg
                // is kept as the message.
                WallpaperListResult result = new WallpaperListResult();
                result.error = true;
                result.errorType = R.string.network_error;
                result.message = msg;
                result.page = pageIndex;
                callback.onWallpaperListLoaded(result);
            }
        });
    }
}
