package com.pritatec.launcher.theme.view;

import com.network.http.client.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hears the answer of a wallpaper detail's praise check and shows the praise button pressed when
 * the caller has praised the wallpaper already.
 */
class AnimEndListener implements HttpClient2.Callback {
    final DiscoverWallpaperDetailPage page;

    AnimEndListener(DiscoverWallpaperDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        try {
            JSONObject json = new JSONObject(data);
            page.setPraiseState(json.optBoolean("success") && json.optBoolean("praised"));
        } catch (JSONException e) {
            // an unreadable answer leaves the button as it is
        }
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
    }
}
