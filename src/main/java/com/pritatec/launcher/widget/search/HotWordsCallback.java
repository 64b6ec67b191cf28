/*
 * Receives the hot-word HTTP result and passes a successful body to the widget for parsing; errors
 * are dropped, so the current words stay.
 */
package com.pritatec.launcher.widget.search;

import com.network.http.client.HttpClient2;

class HotWordsCallback implements HttpClient2.Callback {

    final SearchWidget searchWidget;

    HotWordsCallback(SearchWidget searchWidget) {
        this.searchWidget = searchWidget;
    }

    @Override
    public void onError(Object tag, int retrycount, int errorCode, String msg) {

    }

    @Override
    public void onSuccess(Object tag, String reponse) {
        searchWidget.handleResponse(reponse);
    }
}
