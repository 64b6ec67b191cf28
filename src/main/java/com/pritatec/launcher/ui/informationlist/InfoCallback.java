/*
 * Turns HTTP results of feed requests into messages for the caller's Handler. The tag is the
 * Object[] built by requestFeed or requestCategoryFeed: [0] reply Handler, [1] message code, [2]
 * min time, [3] max time, [4] page index, [5] category. Bodies are checked with handleError,
 * parsed with parseFeed and posted under the same code. Errors post what 0 with a string resource
 * id.
 */
package com.pritatec.launcher.ui.informationlist;

import android.os.Handler;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;

import org.json.JSONException;

class InfoCallback implements HttpClient2.Callback {

    final ToutiaoInfoManager owner;

    InfoCallback(ToutiaoInfoManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object tag, String body) {

        Object[] param = (Object[]) tag;
        int messageCode = (int) param[1]; //messageCode的取值为ToutiaoInfoManager.InfoHandler中定义的常量
        Handler listener = (Handler) param[0];

        if (owner.handleError(body)) {
            listener.sendMessage(listener.obtainMessage(
                    0,
                    R.string.service_fail));
            return;
        }

        try {
            Object[] data = null;
            String category;
            switch (messageCode) {
                case ToutiaoInfoManager.InfoHandler.LOAD_FEED:
                    long minFeedTime = (long) param[2];
                    long maxFeedTime = (long) param[3];
                    // The plain news URL is the cache key here, the same string loadCachedFeed
                    // hashes.
                    data = owner.parseFeed(body, minFeedTime, maxFeedTime, ApiUrls.toutiaoNewsUrl);
                    break;
                case ToutiaoInfoManager.InfoHandler.LOAD_CATEGORY_FEED:
                    // 获取分类文件的缓存文件名
                    category = (String) param[5];
                    long minCategoryFeedTime = (long) param[2];
                    long maxCategoryFeedTime = (long) param[3];
                    // Appending the category gives each category its own cache file.
                    data = owner.parseFeed(body, minCategoryFeedTime, maxCategoryFeedTime, ApiUrls.toutiaoCategoryUrl + category);
                    break;
            }
            // If the code matched neither case, data stays null and the message is still sent.
            listener.sendMessage(listener.obtainMessage(messageCode, data));
        } catch (JSONException e) {
            listener.sendMessage(listener.obtainMessage(
                    0,
                    R.string.service_fail));
        }
    }

    @Override
    public void onError(Object tag, int errorCode, int errorMessage, String body) {
        // Also called from requestToken with any message tag; an ENTER tag has a null slot 0,
        // hence the check.
        Object[] args = (Object[]) tag;
        Handler listener = (Handler) args[0];
        if (listener != null) {
            listener.sendMessage(listener.obtainMessage(
                    0,
                    errorMessage));
        }
    }
}
