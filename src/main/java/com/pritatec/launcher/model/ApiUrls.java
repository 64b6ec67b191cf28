package com.pritatec.launcher.model;

import com.pritatec.launcher.util.StatsReporter;

/**
 * Every field except apiVersion and openHost is null until initUrls runs.
 */
public class ApiUrls {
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
     * Rebuilds every URL from the current host and apiVersion. Changing apiVersion afterwards has
     * no effect until this runs again. host is the test server when StatsReporter.isEnabled().
     */
    public static void initUrls() {
        if (StatsReporter.isEnabled()) {
            host = "http://test.launcher.example";
        } else {
            host = "http://api.launcher.example";
        }
        // Most endpoints are host + "/miliLauncher/" + apiVersion + path, so with apiVersion "v1"
        // this one ends in "/miliLauncher/v1/weather/". Endpoints ending in "?q=" expect the query
        // to be appended.
        weatherUrl = host + "/miliLauncher/" + apiVersion + "/weather/";
        searchSuggestionUrl = host + "/miliLauncher/" + apiVersion + "/baidu/search/suggestion/?q=";
        searchHotWordsUrl = host + "/miliLauncher/" + apiVersion + "/baidu/search/hot-words/?t=r";
        webSitesUrl = host + "/miliLauncher/" + apiVersion + "/web-sites/";
        randomWallpaperUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/random_wallpaper";
        appListUrl = host + "/miliLauncher/" + apiVersion + "/apk/query/app_list";
        toutiaoNewsUrl = host + "/miliLauncher/" + apiVersion + "/toutiao/news_hot";
        portalUrl = "http://portal.example/index.html";
        feedbackUrl = host + "/miliLauncher/" + apiVersion + "/user_feedback/";
        feedbackOptimizeUrl = host + "/miliLauncher/" + apiVersion + "/user_feedback/optimize";
        toutiaoIndividuationUrl = host + "/miliLauncher/" + apiVersion + "/toutiao/individuation/list";
        toutiaoCategoryUrl = host + "/miliLauncher/" + apiVersion + "/toutiao/category/list";
        wallpaperHotUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/hot";
        wallpaperCategoryUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/category";
        wallpaperUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/";
        // authUrl and pushUrl hang off openHost, and portalUrl, shortUrl, redirectUrl and the
        // image URLs are fixed, so none of them follow the test/production host switch.
        authUrl = openHost + "/auth/access/device/";
        pushUrl = openHost + "/action/push/";
        shortUrl = "http://s.toutiao.com/U4spa/";
        statsResumeUrl = host + "/miliLauncher/" + apiVersion + "/stat/resume";
        redirectUrl = "http://redirect.launcher.example/url.php";
        checkVersionUrl = host + "/miliLauncher/" + apiVersion + "/check/version";
        starListUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/star/list";
        wallpaperStarHotUrl = host + "/miliLauncher/" + apiVersion + "/wallpaper/star/hot/list";
        authorImageUrl = "http://images.music.example/v1/author_image/author";
        singerImageUrl = "http://singer-images.example/uploadpic/softimage";
        singerPortraitUrl = "http://singer-images.example/singer_portrait";
    }
}
