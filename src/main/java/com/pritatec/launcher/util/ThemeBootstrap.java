package com.pritatec.launcher.util;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.theme.model.CategoryRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * Readies the discover pages' shared data: the community's categories, tags and hot keywords,
 * first from the copy kept on the device, then fresh from the server.
 */
public final class ThemeBootstrap {
    private ThemeBootstrap() {
    }

    /** Reads the kept copy of the categories. */
    public static void preload() {
        CategoryRepository.getCategories();
    }

    /** Asks the server for the categories; the answer replaces the kept copy. */
    public static void start() {
        start(null);
    }

    /** Asks the server for the categories; onLoaded (if any) runs once the answer is kept. */
    public static void start(Runnable onLoaded) {
        Request request = new Request(ApiUrls.DISCOVER_CATEGORY_URL, HttpClient2.HttpMethod.GET);
        Map<String, String> params = new HashMap<String, String>();
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("token", TTTextUtil.signMap(params));
        request.setParams(params);
        HttpClient2.execute(request, new CategoryUpdateCallback(onLoaded));
    }
}
