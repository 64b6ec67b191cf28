/*
 * The HTTP callback of the community list requests. The request's tag is the WallpaperListResult
 * the caller filled with tab, page and category, and both paths complete that same object before
 * passing it to the WallpaperDataCallback. A true "success" fills wallpapers and totalCount (0
 * when "total" is missing), and false keeps the server's "message". Unreadable JSON or a Gson
 * mapping failure sets service_fail.
 */
package com.pritatec.launcher.theme.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.network.http.client.HttpClient2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fills the request's WallpaperListResult from a community list answer ({"success", "message",
 * "data": [...], "total"}, or "categories": [...]), or flags it failed, and hands it to the list's callback.
 */
public class WallpaperListCallback implements HttpClient2.Callback {
    final WallpaperDataCallback callback;

    public WallpaperListCallback(WallpaperDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        // The cast needs every request using this callback to carry a WallpaperListResult as its
        // tag.
        WallpaperListResult result = (WallpaperListResult) tag;
        try {
            JSONObject json = new JSONObject(data);
            if (json.optBoolean("success")) {
                // the category answer lists its categories under "categories"
                String key = json.has("data") ? "data" : "categories";
                // The array goes back to JSON text so that Gson maps each element to a
                // WallpaperInfo.
                WallpaperInfo[] list = new Gson().fromJson(json.getJSONArray(key).toString(),
                        WallpaperInfo[].class);
                // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
                result.wallpapers = new ArrayList<WallpaperInfo>(Arrays.asList(list));
                result.totalCount = json.optInt("total");
            } else {
                result.error = true;
                result.message = json.optString("message");
            }
        } catch (JSONException | JsonParseException e) {
            result.error = true;
            result.errorType = R.string.service_fail;
        }
        callback.onWallpaperListResult(result);
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        WallpaperListResult result = (WallpaperListResult) tag;
        result.error = true;
        // A nonzero messageRes from the client is kept; 0 means it gave none, so service_fail
        // stands in.
        result.errorType = messageRes != 0 ? messageRes : R.string.service_fail;
        result.message = msg;
        callback.onWallpaperListResult(result);
    }
}
