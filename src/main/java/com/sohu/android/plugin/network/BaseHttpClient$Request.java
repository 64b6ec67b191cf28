package com.sohu.android.plugin.network;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

/**
 * One HTTP call plus its callbacks. performRequest mutates url and redirectUrls while following
 * redirects, so reusing an instance carries over the last URL and the visited set.
 */
public class BaseHttpClient$Request<T> {

    final BaseHttpClient client;
    String method;
    URL url;
    Map<String, String> params;
    byte[] body;
    Map<String, String> headers;
    BaseHttpClient$HttpResponseMapper<T> mapper;
    BaseHttpClient$HttpSuccessCallBack<T> successCallBack;
    BaseHttpClient$HttpErrorCallBack errorCallBack;
    Set<URL> redirectUrls;

    /**
     * For GET, params (or body, which wins) become the query string, and both fields stay null, so
     * performRequest sends nothing. Other methods keep the URL as given and store params and body
     * for sending.
     */
    BaseHttpClient$Request(BaseHttpClient client, String url, String method,
                  Map<String, String> params, byte[] body,
                  Map<String, String> headers, BaseHttpClient$HttpResponseMapper<T> mapper,
                  BaseHttpClient$HttpSuccessCallBack<T> successCallBack,
                  BaseHttpClient$HttpErrorCallBack errorCallBack,
                  Set<URL> redirectUrls) {
        this.client = client;
        this.method = "GET";
        setup(this.url, method, headers, mapper, successCallBack, errorCallBack,
                redirectUrls);
        if ("GET".equalsIgnoreCase(this.method)) {
            if (body != null) {
                // Decoded with the platform default charset.
                this.url = client.newUrl(url, new String(body));
            } else {
                this.url = client.newUrl(url, params);
            }
        } else {
            // A malformed URL fails here, on the caller's thread, rather than through
            // errorCallBack.
            try {
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
            this.params = params;

            this.body = body;
        }
    }

    /**
     * The URL is used as given. Params and body are only sent when the method is not GET.
     */
    BaseHttpClient$Request(BaseHttpClient client, URL url, String method,
                  Map<String, String> params, byte[] body,
                  Map<String, String> headers, BaseHttpClient$HttpResponseMapper<T> mapper,
                  BaseHttpClient$HttpSuccessCallBack<T> successCallBack,
                  BaseHttpClient$HttpErrorCallBack errorCallBack,
                  Set<URL> redirectUrls) {
        this.client = client;
        this.method = "GET";
        setup(url, method, headers, mapper, successCallBack, errorCallBack,
                redirectUrls);
        this.params = params;

        this.body = body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setErrorCallBack(BaseHttpClient$HttpErrorCallBack errorCallBack) {
        this.errorCallBack = errorCallBack;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMapper(BaseHttpClient$HttpResponseMapper<T> mapper) {
        this.mapper = mapper;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setSuccessCallBack(BaseHttpClient$HttpSuccessCallBack<T> successCallBack) {
        this.successCallBack = successCallBack;
    }

    void setup(URL url, String method, Map<String, String> headers,
               BaseHttpClient$HttpResponseMapper<T> mapper,
               BaseHttpClient$HttpSuccessCallBack<T> successCallBack,
               BaseHttpClient$HttpErrorCallBack errorCallBack, Set<URL> redrectUrls) {
        this.url = url;
        // A null or empty method falls back to GET.
        this.method = TextUtils.isEmpty(method) ? "GET" : method;
        this.headers = headers;
        this.mapper = mapper;
        // A non-null set carries its URLs into redirect loop detection.
        this.redirectUrls = redrectUrls;
        this.successCallBack = successCallBack;
        this.errorCallBack = errorCallBack;
    }


}
