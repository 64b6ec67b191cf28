/*
 * Turns HttpClient2 replies for WallpaperRepository's requests into Handler messages. Each request
 * carries a three-slot tag holding the request type, the Handler and a cache flag, and both
 * callbacks unpack it. On success the body goes to the repository parser matching the type, and
 * the result is posted with the type as the message's what. On failure a saved copy is parsed
 * instead where one exists for types 1, 2 and 9; otherwise message 0 carries a string resource id.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.util.CacheKeyGenerator;
import com.pritatec.launcher.util.FileUtils;

import java.util.List;

import org.json.JSONException;

class RequestCallback implements HttpClient2.Callback {
    /**
     * Supplies the parse methods; they also write the saved copy when the tag's cache flag is set.
     */
    final WallpaperRepository owner;

    RequestCallback(WallpaperRepository wallpaperRepository)
    {
       owner = wallpaperRepository;
    }


    @Override
    public void onSuccess(Object userData, String data) {
        // Layout set by WallpaperRepository is [Integer type, Handler, Boolean cache]; a tag of
        // any other shape fails these casts.
        Object[] tag = (Object[]) userData;
        int requestType = (Integer) tag[0];
        Handler handler = (Handler) tag[1];
        boolean cache = (Boolean) tag[2];
        List<?> result = null;
        try {
            switch (requestType) {
                case 7:
                    // Type 7 passes 7 as categoryId, so the extra singer entry that
                    // parseWallpapers adds only for 2 never appears here.
                    result = owner.parseWallpapers(data, cache, 7);
                    break;
                case 2:
                    result = owner.parseWallpapers(data, cache, 2);
                    break;
                case 3:
                    // Category wallpapers reuse the category-list parser; their tag always has
                    // cache false, so nothing is saved.
                    result = owner.parseCategoryList(data, cache);
                    break;
                case 1:
                    result = owner.parseCategoryList(data, cache);
                    break;
                case 4:
                    // Download requests post nothing on success.
                    return;
                case 6:
                    result = owner.parseImages(data, cache);
                    break;
                case 9:
                    result = owner.parseHotWords(data, cache);
                    break;
            }
            // A type matching no case leaves result null and still posts it.
            handler.sendMessage(handler.obtainMessage(requestType, result));
        } catch (JSONException e) {
            // Malformed JSON is reported like a service error, with what 0.
            handler.sendMessage(handler.obtainMessage(0, R.string.service_fail));
        }
    }

    @Override
    public void onError(Object userData, int errorCode,
                        int errorMessageResId, String data) {
        Object[] tag = (Object[]) userData;
        Handler handler = (Handler) tag[1];
        if (handler == null) {
            return;
        }
        // fall back to the cached response where one was saved
        try {
            boolean cache = (Boolean) tag[2];
            if (cache) {
                int requestType = (Integer) tag[0];
                // Type 1 is flagged for caching only for page 0, so this fallback always shows the
                // first page as saved by parseCategoryList.
                if (requestType == 1) {
                    CacheKeyGenerator keyGensynthetic = new CacheKeyGenerator();
                    data = FileUtils.readFileToString(FileUtils.dataDir
                            + "/"
                            + keyGensynthetic
                            .generate(ApiUrls.wallpaperHotUrl));
                    if (!TextUtils.isEmpty(data)) {
                        // Parsing with cache false keeps the saved file from being rewritten with
                        // itself; the loadCache flag lets the handler tell saved data from fresh.
                        Message msg = handler.obtainMessage(requestType,
                                owner.parseCategoryList(data,
                                        false));
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("loadCache", true);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return;
                    }
                } else if (requestType == 2) {
                    CacheKeyGenerator keyGensynthetic = new CacheKeyGenerator();
                    data = FileUtils.readFileToString(FileUtils.dataDir
                            + "/"
                            + keyGensynthetic
                            .generate(ApiUrls.wallpaperCategoryUrl));
                    if (!TextUtils.isEmpty(data)) {
                        Message msg = handler
                                .obtainMessage(requestType, owner
                                        .parseWallpapers(
                                                data,
                                                false, 2));
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("loadCache", true);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return;
                    }
                } else if (requestType == 9) {
                    // Type 9 reads back the raw hot words saved by parseHotWords, whatever their
                    // age.
                    data = LauncherApplication
                            .getInstance()
                            .getSharedPreferences("HotWords",
                                    Context.MODE_PRIVATE)
                            .getString("SingerHotWords", "");
                    if (!TextUtils.isEmpty(data)) {
                        handler.sendMessage(handler
                                .obtainMessage(requestType, owner.parseHotWords(data,
                                        false)));
                        return;
                    }
                }
            }
        } catch (JSONException e) {

        }
        // Reached when there is no saved copy, it is empty, or it fails to parse.
        handler.sendMessage(handler.obtainMessage(
                0, errorMessageResId));
    }
}
