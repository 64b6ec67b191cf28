/*
 * Sends paged trace requests with the session header and passes every outcome to the listener, its
 * only field. A parsed page goes to onDataLoaded marked as responded. Any failure calls
 * showLoadError first and then onDataLoaded with an empty page, so the list leaves its loading
 * state either way. Removals are sent with no callback, so their result never reaches the
 * listener.
 */
package com.pritatec.launcher.homepage.presenter;

import com.google.gson.Gson;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.homepage.bean.TraceResponse;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.privoder.account.AppConfig;

/**
 * Loads the signed-in user's trace page by page from the server and forgets entries there.
 */
public class TraceLoader implements HttpClient2.Callback {
    final TraceListener listener;

    public TraceLoader(TraceListener listener) {
        this.listener = listener;
    }

    private static String url() {
        return ApiUrls.host + "/miliLauncher/" + ApiUrls.apiVersion + "/user/trace";
    }

    public void loadPage(int pageIndex, int pageSize) {
        Request request = new Request(url());
        request.addHeader("X-Session-ID", AppConfig.getSessionId());
        // Paging values are sent as given; the caller keeps track of which index comes next.
        request.addParam("page_index", String.valueOf(pageIndex));
        request.addParam("page_size", String.valueOf(pageSize));
        HttpClient2.execute(request, this);
    }

    /** Tells the server to forget an entry. */
    public void removeItem(long id) {
        Request request = new Request(url(), HttpClient2.HttpMethod.POST);
        request.addHeader("X-Session-ID", AppConfig.getSessionId());
        request.addParam("remove", String.valueOf(id));
        HttpClient2.execute(request, null);
    }

    @Override
    public void onSuccess(Object tag, String data) {
        TraceResponse response;
        try {
            // Malformed JSON throws and is handled like an empty body, which Gson turns into null.
            response = new Gson().fromJson(data, TraceResponse.class);
        } catch (RuntimeException e) {
            response = null;
        }
        if (response == null) {
            TraceResponse failure = new TraceResponse();
            // The server did answer, so responded is true even though the body was unusable.
            failure.responded = true;
            listener.showLoadError(failure);
            // An empty, unanswered page only resets the list's loading footer.
            listener.onDataLoaded(new TraceResponse());
            return;
        }
        response.responded = true;
        listener.onDataLoaded(response);
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        TraceResponse response = new TraceResponse();
        // A positive code marks the failure as answered by the server; zero or a negative code
        // leaves responded false.
        response.responded = code > 0;
        response.message = msg;
        listener.showLoadError(response);
        // An empty, unanswered page only resets the list's loading footer.
        listener.onDataLoaded(new TraceResponse());
    }
}
