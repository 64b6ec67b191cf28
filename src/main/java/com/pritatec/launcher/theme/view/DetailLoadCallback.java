/*
 * Parses the server's reply for one wallpaper into the detail page's wallpaperInfo and asks the
 * page to bind it, or shows a failure toast. The page's progress layout is removed first in both
 * callbacks, so the spinner does not outlive the request.
 */
package com.pritatec.launcher.theme.view;

import com.google.gson.Gson;
import com.network.http.client.HttpClient2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the detail of a wallpaper opened by its id to its detail page: {"success", "message",
 * "data": wallpaper}. The spinner goes either way.
 */
class DetailLoadCallback implements HttpClient2.Callback {
    final DiscoverWallpaperDetailPage page;

    DetailLoadCallback(DiscoverWallpaperDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        page.removeView(page.progressLayout);
        WallpaperInfo info = null;
        try {
            JSONObject json = new JSONObject(data);
            // If the success flag is false or absent, info stays null and the user gets the
            // failure toast. Malformed JSON or a missing data object ends the same way.
            if (json.optBoolean("success")) {
                info = new Gson().fromJson(json.getJSONObject("data").toString(), WallpaperInfo.class);
            }
        } catch (JSONException e) {
            info = null;
        }
        if (info == null) {
            ToastUtil.showToastRes(page.getContext(), R.string.service_fail).show();
            return;
        }
        // wallpaperInfo is set before bindDetail, so the binding and listeners that read it, such
        // as the avatar tap, see the loaded wallpaper.
        page.wallpaperInfo = info;
        page.bindDetail();
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        page.removeView(page.progressLayout);
        // A messageRes of 0 carries no message resource, so the generic service-failure string is
        // shown instead.
        ToastUtil.showToastRes(page.getContext(), messageRes != 0 ? messageRes : R.string.service_fail).show();
    }
}
