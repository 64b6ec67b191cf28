/*
 * Builds the wallpaper, category, search and hot-word requests, sends them through HttpClient2,
 * and parses their JSON into WallpaperItem or String lists. Every request carries a tag of request
 * type, UI Handler and cache flag. The shared RequestCallback reads that tag, calls back into the
 * parse methods here and posts the result to the Handler with the type as the message's what. The
 * parse methods save raw replies when the flag is set, to files or to SharedPreferences, and
 * RequestCallback reads those copies back when a request fails. Singer search history is kept
 * separately as a dash-joined file of up to three entries.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.CacheKeyGenerator;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.TTTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperRepository {
    // app id registered at the author search service
    private static final int SEARCH_APP_ID = 0;

    /**
     * One callback serves every request; the tag, not the callback, tells requests apart.
     */
    private final HttpClient2.Callback callback = new RequestCallback(this);

    /**
     * Type 1 request for one page of wallpapers, parsed by parseCategoryList.
     */
    public void requestWallpaperPage(Handler uiHandler, int page, int pageCount) {
        // tag: request type, handler to notify, whether the response is cached
        Object[] tag = new Object[]{1,
                uiHandler, false};
        // Only page 0 is flagged for caching, so only a failed page-0 request falls back to the
        // saved copy; later pages go straight to message 0.
        if (page == 0) {
            tag[2] = true;
        }
        Request request = new Request(ApiUrls.wallpaperHotUrl);
        request.setTag(tag);
        request.addParam("page_index", String.valueOf(page));
        request.addParam("page_size", String.valueOf(pageCount));
        HttpClient2.execute(request, callback);
    }

    public void loadSearchHistory(Handler uiHandler) {
        // Runs synchronously on the calling thread and replies with message 5. Each item carries
        // only its file path.
        List<String> keyList = WallpaperModel.getInstance().getWallpapers();
        List<WallpaperItem> list = new ArrayList<WallpaperItem>();
        for (String key : keyList) {
            WallpaperItem item = new WallpaperItem();
            item.path = key;
            list.add(item);
        }
        uiHandler.sendMessage(uiHandler.obtainMessage(
                5, list));
    }

    /**
     * Type 2 is always flagged for caching, so a failure falls back to the last non-empty category
     * list that was saved.
     */
    public void requestCategories(Handler uiHandler) {
        Object[] tag = new Object[]{2,
                uiHandler, true};
        Request request = new Request(ApiUrls.wallpaperCategoryUrl);
        request.setTag(tag);
        HttpClient2.execute(request, callback);
    }

    /**
     * Type 7 is parsed by parseWallpapers on success; its cache flag is false, so a failure goes
     * straight to message 0.
     */
    public void requestLatestWallpapers(Handler uiHandler, int page, int pageCount) {
        Object[] tag = new Object[]{7,
                uiHandler, false};
        Request request = new Request(ApiUrls.starListUrl);
        request.setTag(tag);
        request.addParam("page_index", String.valueOf(page));
        request.addParam("page_size", String.valueOf(pageCount));
        HttpClient2.execute(request, callback);
    }

    /**
     * Type 3; the category id goes into both the URL path and a query parameter.
     */
    public void requestCategoryWallpapers(Handler uiHandler, int categoryId,
                                   int page, int pageCount) {
        Object[] tag = new Object[]{3,
                uiHandler, false};
        // With categoryId 12 the URL is wallpaperUrl followed by "12/category".
        String url = ApiUrls.wallpaperUrl + categoryId + "/category";
        Request request = new Request(url);
        request.setTag(tag);
        request.addParam("category_id", String.valueOf(categoryId));
        request.addParam("page_index", String.valueOf(page));
        request.addParam("page_size", String.valueOf(pageCount));
        HttpClient2.execute(request, callback);
    }

    /**
     * Type 4; RequestCallback posts nothing when it succeeds and only an error message when it
     * fails.
     */
    public void requestCategoryDownload(Handler uiHandler, int categoryId) {
        Object[] tag = new Object[]{
                4, uiHandler, false};
        String url = ApiUrls.wallpaperUrl + categoryId + "/download";
        Request request = new Request(url);
        request.setTag(tag);
        request.addParam("category_id", String.valueOf(categoryId));
        HttpClient2.execute(request, callback);
    }

    /**
     * Reads the "objects" array into items, for types 1 and 3. Keys absent from an entry leave
     * that field at its default. A reply without "objects" yields an empty list and saves nothing.
     */
    final List<WallpaperItem> parseCategoryList(String data, boolean cache)
            throws org.json.JSONException {
        List<WallpaperItem> list = new ArrayList<WallpaperItem>();
        JSONObject json = new JSONObject(data);
        if (json.has("objects")) {
            JSONArray array = json.getJSONArray("objects");
            int length = array.length();
            JSONObject jsonitem = null;
            for (int i = 0; i < length; i++) {
                WallpaperItem item = new WallpaperItem();
                jsonitem = array.getJSONObject(i);
                if (jsonitem.has("id")) {
                    item.id = jsonitem.getInt("id");
                }
                if (jsonitem.has("download_num")) {
                    item.count = jsonitem.getInt("download_num");
                }
                if (jsonitem.has("name")) {
                    item.name = jsonitem.getString("name");
                }
                if (jsonitem.has("desc")) {
                    item.desc = jsonitem.getString("desc");
                }
                if (jsonitem.has("thumb_url")) {
                    item.thumbUrl = jsonitem.getString("thumb_url");
                }
                if (jsonitem.has("url")) {
                    item.url = jsonitem.getString("url");
                }

                list.add(item);
            }
            // An empty reply never overwrites the saved one. The file name comes from
            // wallpaperHotUrl whatever request produced the data, and RequestCallback reads it
            // back under the same key.
            if (cache && length > 0) {
                CacheKeyGenerator keyGensynthetic = new CacheKeyGenerator();
                FileUtils.writeStringToFile(
                        data,
                        FileUtils.dataDir
                                + "/"
                                + keyGensynthetic
                                .generate(ApiUrls.wallpaperHotUrl));
            }
        }
        return list;
    }

    /**
     * Works like parseCategoryList, but maps icon_url and browse_num to thumbUrl and count.
     * categoryId receives the request type, and only 2 triggers the extra entry.
     */
    final List<WallpaperItem> parseWallpapers(String data, boolean cache, int categoryId)
            throws org.json.JSONException {
        List<WallpaperItem> list = new ArrayList<WallpaperItem>();
        JSONObject json = new JSONObject(data);
        if (json.has("objects")) {
            JSONArray array = json.getJSONArray("objects");
            int length = array.length();
            JSONObject jsonitem = null;
            for (int i = 0; i < length; i++) {
                WallpaperItem item = new WallpaperItem();
                jsonitem = array.getJSONObject(i);
                if (jsonitem.has("id")) {
                    item.id = jsonitem.getInt("id");
                }

                if (jsonitem.has("name")) {
                    item.name = jsonitem.getString("name");
                }
                if (jsonitem.has("icon_url")) {
                    item.thumbUrl = jsonitem.getString("icon_url");
                }
                if (jsonitem.has("browse_num")) {
                    item.count = jsonitem.getInt("browse_num");
                }
                // the singer category is inserted as the third entry
                if (categoryId == 2 && i == 2) {
                    WallpaperItem wallpaperItem = new WallpaperItem();
                    wallpaperItem.name = LauncherApplication
                                    .getInstance()
                                    .getString(
                                            R.string.wallpaper_lib_category_singer);
                    // The thumbnail is a drawable resource addressed through ImageLoader rather
                    // than a remote URL, and the entry gets the fixed id 101.
                    wallpaperItem.thumbUrl = ImageLoader.getInstance().buildUrl(
                            String.valueOf(R.drawable.wallpaper_singer),
                            ImageLoader.ImageSource.RES);
                    wallpaperItem.id = 101;
                    list.add(wallpaperItem);
                }
                list.add(item);
            }
            // Same rule as parseCategoryList, but keyed by wallpaperCategoryUrl, which RequestCallback reads
            // back for type 2.
            if (cache && length > 0) {
                CacheKeyGenerator keyGensynthetic = new CacheKeyGenerator();
                FileUtils.writeStringToFile(
                        data,
                        FileUtils.dataDir + "/"
                                + keyGensynthetic.generate(ApiUrls.wallpaperCategoryUrl));
            }
        }
        return list;
    }

    /**
     * Used for author search (type 6). Expects data[0] to be an array whose first object holds
     * imgs."2". If data[0] is an object, or imgs is absent, the list comes back empty. An empty
     * data array makes getJSONArray(0) throw, which RequestCallback reports as message 0. The
     * cache flag is not read.
     */
    final List<WallpaperItem> parseImages(String data, boolean cache)
            throws org.json.JSONException {
        List<WallpaperItem> list = new ArrayList<WallpaperItem>();
        JSONObject json = new JSONObject(data);
        JSONArray datas = json.getJSONArray("data");
        // optJSONObject returns null when the element is not an object, which is the nested-array
        // shape parsed below.
        JSONObject jsonObject = datas.optJSONObject(0);
        if (jsonObject == null) {
            datas = datas.getJSONArray(0);
            json = datas.getJSONObject(0);
            if (json.has("imgs")) {
                json = json.getJSONObject("imgs");
                JSONArray array = json.getJSONArray("2");
                int length = array.length();
                JSONObject jsonitem = null;
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        WallpaperItem item = new WallpaperItem();
                        jsonitem = array.getJSONObject(i);
                        String filename = jsonitem.getString("filename");
                        // The first eight characters of the filename name the directory, e.g.
                        // "abcdefgh01.jpg" maps to singerImageUrl/abcdefgh/abcdefgh01.jpg. Shorter
                        // names throw StringIndexOutOfBoundsException. The thumbnail and the full
                        // image use the same URL.
                        item.url = ApiUrls.singerImageUrl
                                + "/"
                                + filename.substring(0, 8)
                                + "/"
                                + filename;
                        item.thumbUrl = ApiUrls.singerImageUrl
                                + "/"
                                + filename.substring(0, 8)
                                + "/"
                                + filename;
                        list.add(item);
                    }
                }
            }
        }
        return list;

    }

    /**
     * Reads the "data" array as strings. With the cache flag set, it saves the raw reply together
     * with the current time, which requestHotWords uses to judge freshness.
     */
    protected List<String> parseHotWords(String data, boolean cache)
            throws JSONException {
        List<String> list = new ArrayList<String>();
        JSONObject json = new JSONObject(data);
        JSONArray array = json.getJSONArray("data");
        int length = array.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                list.add(array.getString(i));
            }
        }
        if (cache) {
            LauncherApplication
                    .getInstance()
                    .getSharedPreferences("HotWords",
                            Context.MODE_PRIVATE)
                    .edit()
                    .putString("SingerHotWords", data)
                    .putLong("HotWordsTime",
                            System.currentTimeMillis()).commit();
        }
        return list;
    }

    /**
     * Returns the stored entries newest first, or null when the file is missing or empty.
     */
    public String[] readSingerHistory() {
        String data = FileUtils.readFileToString(FileUtils.dataDir
                + "/key_singer_history_cache");
        if (!TextUtils.isEmpty(data)) {
            return data.split("-");
        }
        return null;

    }

    public void clearSingerHistory() {
        File file = new File(FileUtils.dataDir
                + "/key_singer_history_cache");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Rewrites the file without the entry at position; a position out of range writes the same
     * entries back. Each kept entry is prefixed with a dash and the leading dash is stripped
     * afterwards, so "a-b-c" minus position 1 gives "-a-c" and then "a-c".
     */
    public void removeSingerHistory(int position) {
        String data = FileUtils.readFileToString(FileUtils.dataDir
                + "/key_singer_history_cache");
        if (data != null) {
            String[] items = data.split("-");
            String itemString = "";
            for (int i = 0; i < items.length; i++) {
                if (i != position) {
                    itemString += "-" + items[i];
                }
            }
            // Removing the only entry leaves an empty string, which is written as it is.
            if (itemString.length() > 1) {
                itemString = itemString.substring(1);
            }
            FileUtils.writeStringToFile(itemString,
                    FileUtils.dataDir + "/key_singer_history_cache");
        }
    }

    /**
     * Puts item first and appends older entries that differ from it until three are kept. For
     * example, stored "b-c-d" plus "c" gives c, then b (count 2), skips c, then adds d (count 3),
     * ending as "c-b-d".
     */
    public void addSingerHistory(String item) {
        String data = FileUtils.readFileToString(FileUtils.dataDir
                + "/key_singer_history_cache");
        String itemString = "";
        if (data != null) {
            String[] items = data.split("-");
            int count = 1;
            itemString = item;
            // keep at most three entries, newest first
            for (int i = 0; i < items.length; i++) {
                if (count >= 3) {
                    break;
                }
                if (!item.equals(items[i])) {
                    itemString += "-" + items[i];
                    count++;
                }
            }
        } else {
            itemString = item;
        }

        FileUtils.writeStringToFile(itemString, FileUtils.dataDir
                + "/key_singer_history_cache");
    }

    /**
     * Type 6 POST with a JSON body; the reply goes to parseImages.
     */
    public void requestAuthorSearch(Handler uiHandler, String key, Context context) {
        Object[] tag = new Object[]{6,
                uiHandler, false};
        int version = AppUtils.getVersionCode(context);
        // Seconds since the epoch; the same value goes into the body and into the signature, so
        // the two agree.
        long clienttime = System.currentTimeMillis() / 1000;
        Request request = new Request(ApiUrls.authorImageUrl, HttpClient2.HttpMethod.POST);
        request.customHeaders = true;
        request.setTag(tag);
        try {
            JSONObject valueObject = new JSONObject();
            valueObject
                    .put("appid", String.valueOf(SEARCH_APP_ID));
            valueObject.put("clientver", String.valueOf(version));
            valueObject.put("mid", AppUtils.getDeviceId2(context));
            valueObject.put("clienttime", String.valueOf(clienttime));
            valueObject.put(
                    "key",
                    TTTextUtil.mediaQuerySign(version, clienttime,
                            SEARCH_APP_ID));

            // The searched name goes into a one-element data array with author_id 0.
            JSONArray array = new JSONArray();

            JSONObject valueObject1 = new JSONObject();
            valueObject1.put("author_id", 0);
            valueObject1.put("author_name", key);
            array.put(valueObject1);
            valueObject.put("data", array);
            request.setBody(valueObject.toString());
        } catch (Exception e2) {

        }
        HttpClient2.execute(request, callback);
    }

    /**
     * Type 9. Serves saved hot words directly when they are non-empty and under a day old;
     * otherwise fetches them.
     */
    public void requestHotWords(Handler handler) {
        Object[] tag = new Object[]{9, handler, false};
        SharedPreferences sharedPreferences = LauncherApplication
                .getInstance().getSharedPreferences("HotWords",
                        Context.MODE_PRIVATE);
        long time = sharedPreferences.getLong("HotWordsTime", 0);
        // cached hot words expire after one day
        boolean b1 = (System.currentTimeMillis() - time) > 24 * 60 * 60 * 1000;
        String data = sharedPreferences.getString("SingerHotWords", "");
        // Non-short-circuit OR; both sides are already computed, so it behaves like ||.
        if (b1 | TextUtils.isEmpty(data)) {
            Request request = new Request(ApiUrls.wallpaperStarHotUrl);
            request.setTag(tag);
            HttpClient2.execute(request, callback);
            tag[2] = true;
        } else {
            // Runs on the calling thread with the tag's flag still false, so parseHotWords neither
            // rewrites the saved words nor resets their timestamp.
            callback.onSuccess(tag, data);
        }

    }
}
