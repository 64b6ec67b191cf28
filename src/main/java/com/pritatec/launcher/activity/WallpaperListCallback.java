package com.pritatec.launcher.activity;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;

import org.json.JSONException;

/**
 * Hands a singer's wallpaper page to the list screen: parsed on success, or flagged as failed with
 * the server's message when the request or the parsing fails.
 */
class WallpaperListCallback implements HttpClient2.Callback {
    final WallpaperStarListActivity activity;

    WallpaperListCallback(WallpaperStarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        WallpaperListResult result = (WallpaperListResult) tag;
        try {
            activity.parseWallpapers(result, data);
        } catch (JSONException e) {
            result.error = true;
            result.message = activity.getString(com.pritatec.launcher.R.string.service_fail);
        }
        activity.onWallpapersLoaded(result);
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        WallpaperListResult result = (WallpaperListResult) tag;
        result.error = true;
        result.message = messageRes != 0 ? activity.getString(messageRes) : msg;
        activity.onWallpapersLoaded(result);
    }
}
