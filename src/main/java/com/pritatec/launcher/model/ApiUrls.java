/*
 * Holds the launcher's server endpoints as mutable static strings. All of them are null, except
 * apiVersion and openHost, until initUrls fills them. initUrls picks the base host from
 * StatsReporter.isEnabled, passes it through onApiHost, and builds most endpoints as host +
 * /miliLauncher/ + apiVersion + a path; the rest come from openHost or fixed bases. Because every
 * string is concatenated once, a later change to apiVersion or to the launcher.api.host property
 * has no effect until initUrls runs again, and code that reads a field before the first call sees
 * null.
 */
package com.pritatec.launcher.model;

import com.pritatec.launcher.util.StatsReporter;

public class ApiUrls {
    /**
     * Read only inside initUrls, so any change must come before that call.
     */
    public static String apiVersion = "v1";
    public static String appListUrl;
    public static String authUrl;
    public static String authorImageUrl;
    public static String checkVersionUrl;
    public static String feedbackOptimizeUrl;
    public static String feedbackUrl;
    public static String host;
    public static String portalUrl;
    public static String redirectUrl;
    /**
     * This is a base rather than an endpoint: authUrl and pushUrl append their paths to it after
     * onApiHost has rewritten it.
     */
    public static String openHost = "http://open.snssdk.com";
    public static String pushUrl;
    public static String randomWallpaperUrl;
    public static String searchHotWordsUrl;
    public static String searchSuggestionUrl;
    public static String shortUrl;
    public static String singerImageUrl;
    public static String singerPortraitUrl;
    public static String starListUrl;
    public static String statsResumeUrl;
    public static String toutiaoCategoryUrl;
    public static String toutiaoIndividuationUrl;
    public static String toutiaoNewsUrl;
    public static String wallpaperCategoryUrl;
    public static String wallpaperHotUrl;
    public static String wallpaperStarHotUrl;
    public static String wallpaperUrl;
    public static String weatherUrl;
    public static String webSitesUrl;
    /**
     * The upper-case fields are ordinary mutable statics like the rest, assigned only in initUrls.
     */
    public static String CHECK_PRAISE_URL;
    public static String CHECK_PURCHASE_URL;
    public static String DETAIL_URL;
    public static String DISCOVER_CATEGORY_URL;
    public static String DISCOVER_LIST_URL;
    public static String FONT_DOWNLOAD_STAT;
    /** The store's font lists (type 0 hot, 1 new) and font search (keyword), paged from 1. */
    public static String FONT_LIST_URL;
    public static String MARKET_DOWNLOAD_REPORT;
    public static String PRAISE_URL;
    public static String REPORT_URL;
    public static String REPORT_VIEW_URL;
    public static String REWARD_MESSAGE_URL;
    public static String SHARE_URL;
    public static String SHARE_URL_BACKUP;
    public static String THEME_DOWNLOAD_STAT;
    /** The store's theme lists (type 0 hot, 1 new), paged. */
    public static String THEME_LIST_URL;
    public static String UN_PRAISE_URL;
    public static String UPLOAD_URL;
    public static String USER_APPLY;

    /**
     * Each run overwrites every field it assigns, so calling it again after changing apiVersion or
     * the property rebuilds all endpoints consistently.
     */
    public static void initUrls() {
        // StatsReporter.isEnabled picks the test base over the production one. Both go through
        // onApiHost, so the property still takes precedence when it is set.
        if (StatsReporter.isEnabled()) {
            host = onApiHost("http://test.launcher.example");
        } else {
            host = onApiHost("http://api.launcher.example");
        }
        // With apiVersion v1 this yields host + /miliLauncher/v1/weather/. Endpoints that end in a
        // slash or in ?q= expect the caller to append an id or a query.
        weatherUrl = host + "/miliLauncher/" + apiVersion + "/weather/";
        searchSuggestionUrl = host + "/miliLauncher/" + apiVersion + "/baidu/search/suggestion/?q=";
        searchHotWordsUrl = host + "/miliLauncher/" + apiVersion + "/baidu/search/hot-words/?t=r";
        webSitesUrl = host + "/miliLauncher/" + apiVersion + "/web-sites/";
        randomWallpaperUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/random_wallpaper";
        appListUrl = host + "/miliLauncher/" + apiVersion + "/apk/query/app_list";
        toutiaoNewsUrl = host + "/miliLauncher/" + apiVersion + "/toutiao/news_hot";
        portalUrl = onApiHost("http://portal.example/index.html");
        feedbackUrl = host + "/miliLauncher/" + apiVersion + "/user_feedback/";
        feedbackOptimizeUrl = host + "/miliLauncher/" + apiVersion + "/user_feedback/optimize";
        toutiaoIndividuationUrl = host + "/miliLauncher/" + apiVersion + "/toutiao/individuation/list";
        toutiaoCategoryUrl = host + "/miliLauncher/" + apiVersion + "/toutiao/category/list";
        wallpaperHotUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/hot";
        wallpaperCategoryUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/category";
        wallpaperUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/";
        // authUrl and pushUrl hang off openHost, and portalUrl, shortUrl, redirectUrl and the
        // image URLs are fixed, so none of them follow the test/production host switch (all of them
        // follow launcher.api.host).
        authUrl = onApiHost(openHost) + "/auth/access/device/";
        pushUrl = onApiHost(openHost) + "/action/push/";
        shortUrl = onApiHost("http://s.toutiao.com/U4spa/");
        statsResumeUrl = host + "/miliLauncher/" + apiVersion + "/stat/resume";
        redirectUrl = onApiHost("http://redirect.launcher.example/url.php");
        checkVersionUrl = host + "/miliLauncher/" + apiVersion + "/check/version";
        starListUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/star/list";
        wallpaperStarHotUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/star/hot/list";
        authorImageUrl = onApiHost("http://images.music.example/v1/author_image/author");
        singerImageUrl = onApiHost("http://singer-images.example/uploadpic/softimage");
        singerPortraitUrl = onApiHost("http://singer-images.example/singer_portrait");
        DETAIL_URL = host + "/miliLauncher/" + apiVersion + "/discover/wallpaper/detail";
        CHECK_PRAISE_URL = host + "/miliLauncher/" + apiVersion + "/discover/wallpaper/praise/check";
        PRAISE_URL = host + "/miliLauncher/" + apiVersion + "/discover/wallpaper/praise";
        UN_PRAISE_URL = host + "/miliLauncher/" + apiVersion + "/discover/wallpaper/unpraise";
        REPORT_VIEW_URL = host + "/miliLauncher/" + apiVersion + "/discover/wallpaper/view";
        // The community's wallpaper lists (hot, new, by category, by keyword), its categories and
        // tags, and the upload (or edit) of a wallpaper.
        DISCOVER_LIST_URL = host + "/miliLauncher/" + apiVersion + "/discover/wallpaper/list";
        DISCOVER_CATEGORY_URL = host + "/miliLauncher/" + apiVersion + "/discover/category";
        UPLOAD_URL = host + "/miliLauncher/" + apiVersion + "/discover/wallpaper/upload";
        REPORT_URL = host + "/miliLauncher/" + apiVersion + "/discover/report";
        CHECK_PURCHASE_URL = host + "/miliLauncher/" + apiVersion + "/trade/check";
        REWARD_MESSAGE_URL = host + "/miliLauncher/" + apiVersion + "/reward/message";
        USER_APPLY = host + "/miliLauncher/" + apiVersion + "/user/apply";
        MARKET_DOWNLOAD_REPORT = host + "/miliLauncher/" + apiVersion + "/apk/download/report";
        FONT_DOWNLOAD_STAT = host + "/miliLauncher/" + apiVersion + "/font/download/stat";
        FONT_LIST_URL = host + "/miliLauncher/" + apiVersion + "/font/list";
        THEME_DOWNLOAD_STAT = host + "/miliLauncher/" + apiVersion + "/theme/download/stat";
        THEME_LIST_URL = host + "/miliLauncher/" + apiVersion + "/theme/list";
        // The wallpaper share page, followed by the wallpaper id.
        SHARE_URL = host + "/miliLauncher/" + apiVersion + "/share/wallpaper/";
        // The backup omits the /miliLauncher/ and version segments, so it stays the same when
        // apiVersion changes.
        SHARE_URL_BACKUP = host + "/share/wallpaper/";
    }

    /**
     * The URL with its scheme and host replaced by the system property launcher.api.host (e.g.
     * http://127.0.0.1:8765, the stand-in API server) when that is set, else the URL itself.
     */
    public static String onApiHost(String url) {
        // An unset or empty property leaves every URL exactly as written.
        String apiHost = System.getProperty("launcher.api.host");
        if (apiHost == null || apiHost.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        // A URL with nothing after its host, such as openHost, yields the property value alone,
        // which is why authUrl and pushUrl can append to it. A URL without :// makes the inner
        // indexOf return -1, so the search starts at index 2.
        return path < 0 ? apiHost : apiHost + url.substring(path);
    }
}
