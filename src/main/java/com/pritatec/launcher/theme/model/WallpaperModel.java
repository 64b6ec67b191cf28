package com.pritatec.launcher.theme.model;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.util.TTTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pages of the community's wallpapers: the hot ones in the given sort (the hot tab's index)
 * and category when one is given, or the newest, or the categories; each page goes to the callback tagged with its
 * tab index.
 */
public class WallpaperModel {
    final WallpaperDataCallback callback;

    public WallpaperModel(WallpaperDataCallback callback) {
        this.callback = callback;
    }

    public void loadWallpapers(WallpaperCategory category, Integer sort, int pageIndex, int pageSize) {
        WallpaperListResult result = new WallpaperListResult();
        result.tabIndex = sort == null ? 0 : sort;
        Map<String, String> params = new HashMap<String, String>();
        if (category != null) {
            result.categoryId = category.id;
            params.put("type", "category");
            params.put("category_id", String.valueOf(category.id));
        } else {
            params.put("type", "hot");
        }
        params.put("sort", String.valueOf(result.tabIndex));
        load(result, params, pageIndex, pageSize);
    }

    /** The newest wallpapers first, for the tab at tabIndex. */
    public void loadNewWallpapers(int tabIndex, int pageIndex, int pageSize) {
        WallpaperListResult result = new WallpaperListResult();
        result.tabIndex = tabIndex;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "new");
        load(result, params, pageIndex, pageSize);
    }

    /**
     * The community's categories (id and name of each) as the list of the tab at tabIndex; they
     * come in one page, so a later page is empty.
     */
    public void loadCategories(int tabIndex, int pageIndex) {
        WallpaperListResult result = new WallpaperListResult();
        result.tabIndex = tabIndex;
        result.page = pageIndex;
        if (pageIndex > 0) {
            result.wallpapers = new ArrayList<WallpaperInfo>();
            callback.onWallpaperListResult(result);
            return;
        }
        send(ApiUrls.DISCOVER_CATEGORY_URL, result, new HashMap<String, String>());
    }

    private void load(WallpaperListResult result, Map<String, String> params, int pageIndex, int pageSize) {
        result.page = pageIndex;
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_size", String.valueOf(pageSize));
        send(ApiUrls.DISCOVER_LIST_URL, result, params);
    }

    /** Signs the parameters and asks url; the answer goes to the callback tagged with result. */
    private void send(String url, WallpaperListResult result, Map<String, String> params) {
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", TTTextUtil.signMap(params));
        Request request = new Request(url, HttpClient2.HttpMethod.GET);
        request.setParams(params);
        request.setTag(result);
        HttpClient2.execute(request, new WallpaperListCallback(callback));
    }
}
