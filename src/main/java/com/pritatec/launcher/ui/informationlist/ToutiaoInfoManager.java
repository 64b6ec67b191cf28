/*
 * Fetches news feeds from a remote content API and keeps the access token it needs. Public request
 * methods only pack their arguments into an Object[] and post it to InfoHandler, which runs on a
 * dedicated "information" HandlerThread. Before each message it refreshes the token synchronously
 * if needed. fetchFeed and fetchCategoryFeed then send signed asynchronous requests whose replies
 * InfoCallback parses with parseFeed and forwards to the caller's Handler. The token and enabled
 * flag are shared with InfoCallback, ConfigListener and TokenSaveThread. Large first-page
 * responses are cached to files named from the request URL and replayed by the loadCached methods.
 */
package com.pritatec.launcher.ui.informationlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.CacheKeyGenerator;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.TTTextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoInfoManager {

    /**
     * Sent as the partner query parameter on both the token and the push requests.
     */
    private final String partner = "mili"; //今日头条内容源
    private static ToutiaoInfoManager instance;
    /**
     * Serializes all network steps: token refresh, feed fetches and enter reports run one at a
     * time on the background looper.
     */
    private final InfoHandler handler;

    /**
     * 处理callback
     */
    private final HttpClient2.Callback callback = new InfoCallback(this);

    /**
     * Written by ConfigListener or the constructor. When false, the token is never requested or
     * refreshed and reportArticleEnter posts nothing, but feed fetches still run with whatever
     * token is held.
     */
    boolean enabled = true; //是否在launcher中使用头条接口,默认是true
    /**
     * Never replaced, only mutated in place by the constructor, handleError and requestToken, and
     * read by TokenSaveThread and the request builders.
     */
    final AccessToken token = new AccessToken();

    //获取ToutiaoInfoManager的单例
    public static ToutiaoInfoManager getInstance() {
        // Created lazily on first use; construction starts the background thread and may queue a
        // token refresh.
        if (instance == null) {
            instance = new ToutiaoInfoManager();
        }
        return instance;
    }

    /**
     * Same lazy creation as getInstance, for callers that need the construction side effects but
     * not the reference.
     */
    public static void ensureInstance() {
        if (instance == null) {
            instance = new ToutiaoInfoManager();
        }
    }

    private ToutiaoInfoManager() {

        //初始化Handler
        HandlerThread thread = new HandlerThread("information");
        // The thread is started first because HandlerThread.getLooper returns null for a thread
        // that is not alive.
        thread.start();
        handler = new InfoHandler(thread.getLooper());

        LauncherApplication app = LauncherApplication.getInstance();
        // An empty cached value means the online parameter is not known yet, so an update is
        // requested and ConfigListener applies the result later. Otherwise only a case-insensitive
        // "false" disables; any other value leaves enabled true.
        String value = MobclickAgent.getConfigParams(app, "isToutiaoList");
        if (TextUtils.isEmpty(value)) {
            MobclickAgent.updateOnlineConfig(app);

            //监听UMeng在线参数配置的回调
            MobclickAgent.setOnlineConfigureListener(new ConfigListener(this));
        } else if ("false".equalsIgnoreCase(value)) {
            enabled = false;
        }

        //读toutiao_config中的token配置。若token未过期，则从缓存文件中读
        SharedPreferences sp = app.getSharedPreferences("toutiao_config", Context.MODE_PRIVATE);
        // expires_in holds an absolute expiry in epoch milliseconds (see requestToken). The
        // default of -1 makes a missing entry count as expired.
        long expiresIn = sp.getLong("expires_in", -1);
        if (System.currentTimeMillis() <= expiresIn) {
            token.expiresAt = expiresIn;
            token.accessToken = sp.getString("access_token", "");
        } else {
            // 若token已过期或不存在,则发送更新Token的消息
            handler.sendEmptyMessage(InfoHandler.REFRESH_TOKEN);
        }
    }

    /**
     * 从json文件中解析异常。
     *
     * @param json 从网络获取到的json
     * @return 若json中存在ret字段且不为0, 则返回true, 否则返回false
     */
    protected boolean handleError(String json) {
        try {
            JSONObject jaData = new JSONObject(json);
            // Any nonzero ret clears the stored and in-memory token, so the next handler message
            // refreshes it. Example: {"ret":1} returns true and zeroes expiresAt; {"ret":0}, a
            // body without ret, or unparsable text returns false.
            if (jaData.has("ret") && jaData.getInt("ret") != 0) {// 清除缓存的token并返回true
                LauncherApplication app = LauncherApplication.getInstance();
                SharedPreferences pref = app.getSharedPreferences("toutiao_config", Context.MODE_PRIVATE);
                pref.edit().clear().apply();
                token.expiresAt = 0;
                token.accessToken = "";
                return true;
            }
        } catch (JSONException e) {
            // do nothing
        }
        return false;
    }

    /**
     * @return true if the token had to be refreshed and the refresh failed
     */
    private boolean refreshTokenIfNeeded(Object tag) {
        // Example: after handleError sets expiresAt to 0, any current time is greater, so a
        // refresh is needed as long as enabled is true.
        boolean needRefresh = enabled && (System.currentTimeMillis() > token.expiresAt || TextUtils.isEmpty(token.accessToken));
        if (needRefresh) {
            // Negated because requestToken reports success while this method reports failure.
            return !requestToken(tag);
        } else {
            return false;
        }
    }

    /**
     * @return true if a new token was obtained
     */
    private boolean requestToken(Object tag) {
        if (!enabled) return false;
        // Whole seconds are used both in the signed query and in the expiry sum below.
        long timestamp = System.currentTimeMillis() / 1000;
        Request request = buildTokenRequest(timestamp);
        // Blocks the handler thread, so the message that triggered the refresh and any queued
        // after it wait for the token.
        HttpClient2.Response response = HttpClient2.executeSync(request);
        if (response.success) {
            try {
                JSONObject json = new JSONObject(response.body);
                if (json.getInt("ret") == 0) {
                    JSONObject jdata = json.getJSONObject("data");
                    long expiresIn = jdata.getLong("expires_in");
                    // Example: timestamp 1,000 s and expires_in 7,200 give (1,000 + 7,200) * 1,000
                    // = 8,200,000 ms, the same unit as currentTimeMillis.
                    long expiresAt = (timestamp + expiresIn) * 1000;
                    token.expiresAt = expiresAt;
                    token.accessToken = jdata.getString("access_token");

                    // 将token缓存在sharedPreference文件中
                    new TokenSaveThread(this, "save_toutiao").start();

                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on HTTP failure, a nonzero ret or a JSON error. With a tag, the error goes
        // through InfoCallback.onError to the Handler in tag slot 0, and a message id of 0 is
        // replaced by service_fail.
        if (tag != null) {
            int code = response.messageRes;
            if (code == 0)
                code = R.string.service_fail;
            callback.onError(tag, response.code, code, response.errorBody);
        }
        return false;
    }

    /**
     * 构造请求今日头条更新token的请求。
     */
    private Request buildTokenRequest(long timestamp) {
        Context app = LauncherApplication.getInstance();
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        String url = ApiUrls.authUrl;
        Random random = new Random();
        int nonce = random.nextInt();
        // The signature covers only the timestamp and nonce strings; the device parameters added
        // below are not signed.
        String signature = TTTextUtil.signSortedPair(String.valueOf(timestamp), String.valueOf(nonce));
        url += "?timestamp=" + timestamp;
        url += "&nonce=" + nonce;
        url += "&signature=" + signature;
        url += "&partner=" + partner;
        Request request = new Request(url, HttpClient2.HttpMethod.POST);
        request.customHeaders = true;
        request.addParam("udid", telephonyManager.getDeviceId());
        request.addParam("openudid", Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
        request.addParam("mac", wifiManager.getConnectionInfo().getMacAddress());
        request.addParam("os", "Android");
        request.addParam("os_version", Build.VERSION.RELEASE);
        request.addParam("os_api", String.valueOf(Build.VERSION.SDK_INT));
        request.addParam("device_model", Build.MODEL);
        request.addParam("resolution", AppUtils.getDisplayHeight(app) + " x " + AppUtils.getDisplayWidth(app));
        request.addParam("display_density", "hdpi");
        request.addParam("carrier", "中国移动");
        request.addParam("language", Locale.getDefault().getLanguage());
        return request;
    }

    /**
     * Sends one "enter" action for the group id with the current token, in both the JSON body and
     * the query. The body is
     * {"access_token":…,"actions":[{"type":"enter","timestamp":seconds,"data":{"group_id":id}}]};
     * no callback is given, so the reply is ignored.
     */
    private void sendEnterAction(long groupId) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject jo = new JSONObject();
            jo.put("access_token", token.accessToken);
            JSONArray ja = new JSONArray();
            JSONObject jo1 = new JSONObject();
            jo1.put("type", "enter");
            jo1.put("timestamp", now);
            JSONObject jo2 = new JSONObject();
            jo2.put("group_id", groupId);
            jo1.put("data", jo2);
            ja.put(jo1);
            jo.put("actions", ja);
            String url = ApiUrls.pushUrl;
            Random random = new Random();
            int nonce = random.nextInt();
            String signature = TTTextUtil.signSortedPair(String.valueOf(now), String.valueOf(nonce));
            url += "?timestamp=" + now;
            url += "&nonce=" + nonce;
            url += "&signature=" + signature;
            url += "&partner=" + partner;
            url += "&access_token=" + token.accessToken;
            Request request = new Request(url, HttpClient2.HttpMethod.POST);
            request.setBody(jo.toString());
            HttpClient2.execute(request, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enter analytics
     */
    public void reportArticleEnter(ArticleItem item) {
        if (enabled) {
            // Items without an id in the feed keep 0 from parseFeed and are not reported. Slot 0
            // of param is null, so token errors for this message reach no Handler.
            if (item.id != 0) {
                Object[] param = {null, InfoHandler.ENTER, item};
                handler.sendMessage(handler.obtainMessage(InfoHandler.ENTER, param));
            }
        }
    }

    /**
     * 解析头条内容文件.
     *
     * @param json      今日头条的json文件
     * @param minTime   获得内容源的最小时间
     * @param maxTime   获得内容源的最大时间
     * @param cacheFile 缓存的文件名
     * @return object[0]是List<ArticleItem>,
     * object[1]是第一项内容的时间,
     * object[2]是PageIndex,
     * object[3]是cursor;
     * object[4]是是firstTime
     * @throws JSONException
     */
    public Object[] parseFeed(String json, long minTime, long maxTime, String cacheFile) throws JSONException {
        // Each slot is filled only when its source field is present; the others stay null.
        Object[] triple = new Object[5];
        // minTime 0 marks the first load, and only then is the cursor recorded.
        boolean firstTime = minTime == 0;// minBehotTiem为0；则登录首次加载的数据。
        triple[4] = firstTime;
        JSONObject jo = new JSONObject(json);
        if (jo.has("cursor") && minTime == 0) {
            long cursor = jo.getLong("cursor");
            triple[3] = cursor;
        }
        if (jo.has("page_index")) {
            int pageIndex = jo.getInt("page_index");
            // Stored one past the server's value for the next request; page_index 2 gives 3.
            triple[2] = pageIndex + 1;
        }
        // A missing "objects" array throws JSONException. An empty one leaves slot 0 null and
        // skips caching.
        JSONArray ja = jo.getJSONArray("objects");
        int len = ja.length();
        if (len > 0) {
            List<ArticleItem> list = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                ArticleItem item = new ArticleItem();
                JSONObject obj = ja.getJSONObject(i);
                if (obj.has("display_url")) {
                    String url = obj.getString("display_url");
                    item.url = url;
                }
                if (obj.has("image_url")) {
                    String image = obj.getString("image_url");
                    item.imageUrl = image;
                }
                if (obj.has("title")) {
                    String title = obj.getString("title");
                    item.title = title;
                }
                if (obj.has("keys_word")) {
                    String keys = obj.getString("keys_word");
                    item.keysWord = keys;
                }
                if (obj.has("share_url")) {
                    String share = obj.getString("share_url");
                    item.shareUrl = share;
                }
                // The first item's display_time is kept only when maxTime is 0, i.e. not when
                // paging older items.
                if (i == 0 && obj.has("display_time") && maxTime == 0) {
                    long time = obj.getLong("display_time");
                    triple[1] = time;
                }
                if (obj.has("id")) {
                    long id = obj.getLong("id");
                    item.id = id;
                }
                list.add(item);
            }
            triple[0] = list;
            // 登录首次加载的数据缓存至文件
            if (cacheFile != null && maxTime == 0 && len > 5) {
                CacheKeyGenerator generator = new CacheKeyGenerator();
                String cacheKey = generator.generate(cacheFile);
                FileUtils.writeStringToFile(json, FileUtils.dataDir + "/" + cacheKey);
            }
        }
        return triple;
    }


    /**
     * 发送获取内容的消息
     */
    public void requestFeed(Handler handler, long minTime, long maxTime, int pageIndex) {
        // The slot order must match the indices read by fetchFeed and InfoCallback.
        Object[] param = {handler, InfoHandler.LOAD_FEED,
                minTime, maxTime, pageIndex};
        this.handler.sendMessage(this.handler.obtainMessage(InfoHandler.LOAD_FEED, param));
    }

    /**
     * 读取缓存的json文件，若有；则包装成消息发送给handler
     * @return true：缓存文件存在；false：缓存文件不存在
     */
    public boolean loadCachedFeed(Handler handler) {
        CacheKeyGenerator generator = new CacheKeyGenerator();
        // This matches the cache key InfoCallback passes for LOAD_FEED responses.
        String cacheKey = generator.generate(ApiUrls.toutiaoNewsUrl);// 缓存文件名由URL生成
        String cachedFile =
                FileUtils.readFileToString(FileUtils.dataDir + "/" + cacheKey);
        if (!TextUtils.isEmpty(cachedFile)) {
            try {
                // Parsed on the caller's thread with both times 0, so slot 4 is true and the
                // cursor and first time are recorded. The result goes straight to the caller's
                // Handler. A corrupt file also returns false.
                Object[] param = parseFeed(cachedFile, 0, 0, null);
                handler.sendMessage(handler.obtainMessage(InfoHandler.LOAD_FEED, param));
                return true;
            } catch (JSONException e) {

            }
        }
        return false;
    }

    /**
     * 读取缓存的json文件，若有；则包装成消息发送给handler
     */
    public boolean loadCachedCategoryFeed(Handler handler, String category) {
        CacheKeyGenerator generator = new CacheKeyGenerator();
        // Key must match InfoCallback's toutiaoCategoryUrl + category.
        String cacheKey = generator.generate(ApiUrls.toutiaoCategoryUrl + category);
        String cachedFile =
                FileUtils.readFileToString(FileUtils.dataDir + "/" + cacheKey);
        if (!TextUtils.isEmpty(cachedFile)) {
            try {
                // Same replay as loadCachedFeed, posted under LOAD_CATEGORY_FEED.
                Object[] param = parseFeed(cachedFile, 0, 0, null);
                handler.sendMessage(handler.obtainMessage(InfoHandler.LOAD_CATEGORY_FEED, param));
                return true;
            } catch (JSONException e) {

            }
        }
        return false;
    }

    /**
     * 获取分类网络源
     */
    public void requestCategoryFeed(Handler handler, long minTime, long maxTime, int pageIndex, String category) {
        // Slot 5 carries the category read by fetchCategoryFeed and InfoCallback.
        Object[] param = {handler, InfoHandler.LOAD_CATEGORY_FEED,
                minTime, maxTime, pageIndex, category};
        this.handler.sendMessage(this.handler.obtainMessage(InfoHandler.LOAD_CATEGORY_FEED, param));
    }

    /**
     * 构建获取内容源的请求。
     */
    public void fetchFeed(Object[] param) {
        long minTime = (long) param[2];
        long maxTime = (long) param[3];
        int pageIndex = (int) param[4];
        //设置请求的url
        String url = ApiUrls.toutiaoNewsUrl;
        Request request = new Request(url);
        // The whole param array is the tag, so InfoCallback gets back the reply Handler, code and
        // times.
        request.setTag(param);

        //添加参数
        TreeMap<String, String> params = new TreeMap<>();
        params.put("min_behot_time", String.valueOf(minTime));
        params.put("max_behot_time", String.valueOf(maxTime));
        params.put("access_token", token.accessToken);
        // Fixed page size of 15 items per request.
        params.put("count", "15");
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("page_index", String.valueOf(pageIndex));
        String mapSignature = TTTextUtil.signMap(params);
        params.put("token", mapSignature);
        request.setParams(params);

        HttpClient2.execute(request, callback);
    }

    /**
     * 构建获取分类网络源的请求
     */
    public void fetchCategoryFeed(Object[] param) {
        long minTime = (long) param[2];
        long maxTime = (long) param[3];
        int pageIndex = (int) param[4];
        String category = (String) param[5];
        // 设置请求的url
        String url = ApiUrls.toutiaoCategoryUrl;
        Request request = new Request(url);
        request.setTag(param);

        // 添加参数
        TreeMap<String, String> params = new TreeMap<>();
        // Unlike fetchFeed, the category is one of the signed parameters.
        params.put("category", category);
        params.put("min_behot_time", String.valueOf(minTime));
        params.put("max_behot_time", String.valueOf(maxTime));
        params.put("access_token", token.accessToken);
        params.put("count", "15");
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("page_index", String.valueOf(pageIndex));
        String mapSignature = TTTextUtil.signMap(params);
        params.put("token", mapSignature);
        request.setParams(params);

        HttpClient2.execute(request, callback);
    }

    /**
     * expiresAt is epoch milliseconds and starts at 0; accessToken starts empty, so a new instance
     * always needs a refresh.
     */
    final class AccessToken {
        public long expiresAt;
        public String accessToken = "";

        private AccessToken() {
        }
    }

    public class InfoHandler extends Handler {

        /**
         * These codes are also message what values for the reply Handler. InfoCallback uses what 0
         * for errors, which none of these take.
         */
        public static final int LOAD_FEED = 2; //代表获取头条推荐内容的标记
        public static final int ENTER = 3; // 代表点击文章的标记
        public static final int REFRESH_TOKEN = 1;// 代表请求刷新token的标记
        public static final int LOAD_CATEGORY_FEED = 4; //代表获得分类源的标记

        InfoHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs before every message, including REFRESH_TOKEN and ENTER. If a needed refresh
            // fails, the message is dropped after the error goes to the tag's Handler, if there is
            // one.
            if (refreshTokenIfNeeded(msg.obj)) return;
            switch (msg.what) {
                case LOAD_FEED:
                    fetchFeed((Object[]) msg.obj);
                    break;
                case LOAD_CATEGORY_FEED:
                    fetchCategoryFeed((Object[]) msg.obj);
                    break;
                case ENTER:
                    Object[] param = (Object[]) msg.obj;
                    ArticleItem item = (ArticleItem) param[2];
                    sendEnterAction(item.id);
                    break;
            }
        }
    }
}
