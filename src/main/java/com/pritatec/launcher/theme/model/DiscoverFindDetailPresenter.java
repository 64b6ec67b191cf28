package com.pritatec.launcher.theme.model;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.util.TTTextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads pages of a discover topic: the community wallpapers matching its keyword, in a category
 * when one is given, in the sort of the topic's tab (its index); each page goes to the callback
 * tagged with that tab index.
 */
public class DiscoverFindDetailPresenter implements WallpaperDataCallback {
    final DiscoverFindDetailCallback callback;

    public DiscoverFindDetailPresenter(DiscoverFindDetailCallback callback) {
        this.callback = callback;
    }

    public void loadWallpaperList(String filter, WallpaperCategory category, Integer time, int offset, int number) {
        WallpaperListResult result = new WallpaperListResult();
        result.tabIndex = time == null ? 0 : time;
        result.page = offset;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "search");
        params.put("keyword", filter == null ? "" : filter);
        if (category != null) {
            result.categoryId = category.id;
            params.put("category_id", String.valueOf(category.id));
        }
        params.put("sort", String.valueOf(result.tabIndex));
        params.put("page_index", String.valueOf(offset));
        params.put("page_size", String.valueOf(number));
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", TTTextUtil.signMap(params));
        Request request = new Request(ApiUrls.DISCOVER_LIST_URL, HttpClient2.HttpMethod.GET);
        request.setParams(params);
        request.setTag(result);
        HttpClient2.execute(request, new WallpaperListCallback(this));
    }

    @Override
    public void onWallpaperListResult(WallpaperListResult result) {
        callback.onWallpaperListLoaded(result);
    }
}
