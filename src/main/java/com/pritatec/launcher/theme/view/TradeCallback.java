package com.pritatec.launcher.theme.view;

import com.network.http.client.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hears the purchase check of a paid wallpaper ({"success", "bought"}): a wallpaper the user has
 * bought counts as free on its detail page.
 */
class TradeCallback implements HttpClient2.Callback {
    final DiscoverWallpaperDetailPage page;

    TradeCallback(DiscoverWallpaperDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.optBoolean("success") && json.optBoolean("bought")) {
                page.resetPrice();
            }
        } catch (JSONException e) {
            // unread answers leave the price in force
        }
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
    }
}
