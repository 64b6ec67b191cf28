/*
 * Handles the random-wallpaper reply: it reads objects.url and objects.index, stores the index on
 * the downloader, then applies a locally saved copy on a new thread or downloads the image through
 * WallpaperDownloadTask.
 */
package com.pritatec.launcher.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class WallpaperResponseHandler implements com.network.http.client.HttpClient2.Callback {

    final WallpaperDownloader owner;
    final Context context;

    WallpaperResponseHandler(WallpaperDownloader owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSuccess(Object request, String response) {
        try {
            JSONObject json = new JSONObject(response);
            final String uri = json.getJSONObject("objects").getString("url");
            owner.wallpaperIndex = json.getJSONObject("objects").getInt("index");
            // Name keeps the leading slash, matching the file name downloadWallpaper saves under.
            String name = uri.substring(uri.lastIndexOf('/'));
            final String path = FileUtils.getWallpaperPath(name);
            if (null != path) { // 这张图片已经下载了
                new Thread(new WallpaperApplier(this, path)).start();
            } else {
                final WallpaperDownloader.WallpaperDownloadTask task = owner.new WallpaperDownloadTask(
                        context);
                task.execute(uri);
            }
        } catch (JSONException e) {
            // Malformed JSON or missing keys show the failure toast, which also clears the
            // downloading flag.
            e.printStackTrace();
            owner.showFailure(context);
        }
    }

    @Override
    public void onError(Object request, int statusCode, int resCode, String error) {
        // request failed
        owner.showFailure(context);
    }
}
