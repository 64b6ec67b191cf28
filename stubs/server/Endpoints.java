// Part of the stand-in API server (see ApiServer).
package server;

/**
 * Every endpoint of the stand-in server, by path. Each area adds its endpoints here, one line each,
 * at the path its URL has under launcher.api.host.
 */
final class Endpoints {
    private Endpoints() {
    }

    static void addAll(ApiServer server) {
        // files of stubs/server/data/files/ (update packages, placeholder images)
        server.route("/files/*", new FileEndpoint());
        // update check of the Umeng update stand-in (ApiUrls.checkVersionUrl)
        server.route(ApiServer.API + "/check/version", new VersionCheckEndpoint());
        // feedback form (ApiUrls.feedbackUrl)
        server.route(ApiServer.API + "/user_feedback/", new UserFeedbackEndpoint());
        // optimization-plan vote (ApiUrls.feedbackOptimizeUrl)
        server.route(ApiServer.API + "/user_feedback/optimize", new OptimizeVoteEndpoint());
        // conversation sync of the Umeng feedback stand-in
        server.route("/umeng/fb/sync", new FeedbackSyncEndpoint());
        // news: token, feeds, reading actions, article pages (ApiUrls.authUrl/toutiaoNewsUrl/toutiaoCategoryUrl/pushUrl)
        server.route("/auth/access/device/", new ToutiaoTokenEndpoint());
        server.route(ApiServer.API + "/toutiao/news_hot", new ToutiaoFeedEndpoint(false));
        server.route(ApiServer.API + "/toutiao/category/list", new ToutiaoFeedEndpoint(true));
        server.route("/action/push/", new ToutiaoActionEndpoint());
        server.route("/toutiao/article/*", new ToutiaoArticleEndpoint());
        // market app list and download report (ApiUrls.appListUrl, MARKET_DOWNLOAD_REPORT)
        server.route(ApiServer.API + "/apk/query/app_list", new MarketAppListEndpoint());
        server.route(ApiServer.API + "/apk/download/report", new MarketDownloadReportEndpoint());
        // theme store: lists, theme packages, download statistics (ApiUrls.THEME_LIST_URL, THEME_DOWNLOAD_STAT)
        server.route(ApiServer.API + "/theme/list", new ThemeListEndpoint());
        server.route(ApiServer.API + "/theme/package/*", new ThemePackageEndpoint());
        server.route(ApiServer.API + "/theme/download/stat", new ThemeDownloadStatEndpoint());
        // fonts: lists and search, font files, download statistics (ApiUrls.FONT_LIST_URL, FONT_DOWNLOAD_STAT)
        server.route(ApiServer.API + "/font/list", new FontListEndpoint());
        server.route(ApiServer.API + "/font/file/*", new FontFileEndpoint());
        server.route(ApiServer.API + "/font/download/stat", new FontDownloadStatEndpoint());
        // tip message (ApiUrls.REWARD_MESSAGE_URL) and creator application (ApiUrls.USER_APPLY)
        server.route(ApiServer.API + "/reward/message", new RewardMessageEndpoint());
        server.route(ApiServer.API + "/user/apply", new UserApplyEndpoint());
        // sign-in, registration and password reset of the sign-in screen
        server.route(ApiServer.API + "/user/login", new AccountEndpoint("login"));
        server.route(ApiServer.API + "/user/register", new AccountEndpoint("register"));
        server.route(ApiServer.API + "/user/find_password", new AccountEndpoint("find_password"));
        // the signed-in user's trace (MyTraceActivity)
        server.route(ApiServer.API + "/user/trace", new TraceEndpoint());
        // a user's record, the signed-in user's changes, messages and sync counts (homepage, info editor)
        server.route(ApiServer.API + "/user/info", new UserEndpoint("info"));
        server.route(ApiServer.API + "/user/update", new UserEndpoint("update"));
        server.route(ApiServer.API + "/user/messages", new UserEndpoint("messages"));
        server.route(ApiServer.API + "/user/sync", new UserEndpoint("sync"));
        // a user's wallpapers (theme.model.UserWallpaperModel, the profile page)
        server.route(ApiServer.API + "/user/wallpapers", new UserWallpaperEndpoint());
        // the signed-in user's wallet (pay.manager.PayManager.refresh)
        server.route(ApiServer.API + "/pay/wallet", new WalletEndpoint());
        // weather of a city (ApiUrls.weatherUrl + city + "/")
        server.route(ApiServer.API + "/weather/*", new WeatherEndpoint());
        // search hot words and suggestions (ApiUrls.searchHotWordsUrl, searchSuggestionUrl)
        server.route(ApiServer.API + "/baidu/search/hot-words/", new HotWordsEndpoint());
        server.route(ApiServer.API + "/baidu/search/suggestion/", new SearchSuggestionEndpoint());
        // one-key wallpaper (ApiUrls.randomWallpaperUrl)
        server.route(ApiServer.API + "/wallpaper/random_wallpaper", new RandomWallpaperEndpoint());
        // wallpaper library lists (ApiUrls.wallpaperHotUrl, wallpaperCategoryUrl, wallpaperUrl, starListUrl, wallpaperStarHotUrl)
        server.route(ApiServer.API + "/wallpaper/*", new WallpaperLibraryEndpoint());
        // wallpaper report (ApiUrls.REPORT_URL, ReportWallpaperActivity)
        server.route(ApiServer.API + "/discover/report", new WallpaperReportEndpoint());
        // wallpaper community: lists, details, praises, views, uploads, categories (ApiUrls.DISCOVER_LIST_URL,
        // DETAIL_URL, CHECK_PRAISE_URL, PRAISE_URL, UN_PRAISE_URL, REPORT_VIEW_URL, UPLOAD_URL, DISCOVER_CATEGORY_URL)
        server.route(ApiServer.API + "/discover/wallpaper/*", new DiscoverEndpoint());
        server.route(ApiServer.API + "/discover/category", new DiscoverEndpoint());
        // purchase check of a paid wallpaper (ApiUrls.CHECK_PURCHASE_URL)
        server.route(ApiServer.API + "/trade/check", new TradeCheckEndpoint());
        // singer image search (ApiUrls.authorImageUrl) and its images (ApiUrls.singerImageUrl)
        server.route("/v1/author_image/author", new AuthorImageEndpoint());
        server.route("/uploadpic/softimage/*", new AuthorImageEndpoint());
        // the browser's search result pages (BroswerResultActivity's search prefixes)
        server.route("/s", new SearchPageEndpoint());
        server.route("/search", new SearchPageEndpoint());
        // usage-record upload and daily statistics report (StatsReporter: R.string.kg_log_url, ApiUrls.statsResumeUrl)
        server.route("/kg/log", new StatsLogEndpoint());
        server.route(ApiServer.API + "/stat/resume", new StatsResumeEndpoint());
    }
}
