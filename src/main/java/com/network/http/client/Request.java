/*
 * Describes one HTTP call for HttpClient2: URL, method, body type, optional timeouts, params,
 * headers, a tag passed back to the callback, and an onFinish hook run on the main thread after
 * delivery. encodeParams turns the params into wire form. getFullUrl appends that text as a query
 * string for GET, and writeBody sends it as the body for POST and PUT. The worker thread reads the
 * fields directly while the request runs.
 */
package com.network.http.client;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private final String url;
    protected final HttpClient2.HttpMethod method;
    /**
     * -1 means the 30000 ms default applied in configureConnection.
     */
    protected int connectTimeout = -1;
    protected int readTimeout = -1;
    /**
     * The iteration order of this map decides the order of params on the wire. addParam creates a
     * LinkedHashMap, which keeps insertion order.
     */
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Runnable onFinish;
    protected Object tag;
    /**
     * When true, only headers added through addHeader are sent, without the default set.
     */
    public boolean customHeaders;
    protected HttpClient2.BodyType bodyType = HttpClient2.BodyType.NONE;

    /**
     * GET with body type NONE.
     */
    public Request(String url) {
        this.url = url;
        this.method = HttpClient2.HttpMethod.GET;
    }

    public Request(String url, HttpClient2.HttpMethod method) {
        this.url = url;
        this.method = method;
    }
    
    public Request(String url, HttpClient2.HttpMethod method, HttpClient2.BodyType bodyType) {
        this.url = url;
        this.method = method;
        this.bodyType = bodyType;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getFullUrl() {
        if (this.method == HttpClient2.HttpMethod.GET) {
            String encodeParams = encodeParams();
            if (!TextUtils.isEmpty(encodeParams)) {
                return this.url + "?" + encodeParams;
            }
        }
        return this.url;
    }

    // A raw body stored under the "NULL" key is sent as-is; otherwise params are encoded as JSON or as a form query
    public String encodeParams() {
        String str = null;
        // Null or empty params give "", so there is no query string and no body.
        if (this.params != null && this.params.size() > 0) {
            // A raw body is returned even when other params exist, and those params are then
            // ignored.
            String str2 = this.params.get("NULL");
            if (str2 == null) {
                if (this.bodyType == HttpClient2.BodyType.JSON) {
                    // Every value goes in as a string, so a=1 becomes {"a":"1"}. A key whose put
                    // fails is logged and left out.
                    JSONObject jsonObject = new JSONObject();
                    Set<String> keys = this.params.keySet();
                    for (String key : keys) {
                        try {
                            jsonObject.put(key, this.params.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    str2 = jsonObject.toString();
                }else{
                    StringBuilder sb = new StringBuilder();
                    for (String key : this.params.keySet()) {
                        str = this.params.get(key);

                        // Form encoding: {a="1", b="x y"} builds "a=1&b=x+y&".
                        sb.append(encode(key)).append("=").append(encode(str)).append("&");
                        str = null;
                    }
                    // Drops the trailing "&". The map is non-empty here, so sb always ends with
                    // one.
                    str2 = sb.substring(0, sb.length() - 1);
                }
            }
            return str2;
        }else {
            return "";
        }
    }

    /**
     * A null value becomes the text "null" through String.valueOf. If encoding throws, the text is
     * returned unencoded.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }

    /**
     * Stores the given map itself, so later addParam calls write into the caller's map.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void addParam(String key, String value) {
        if (this.params == null) {
            this.params = new LinkedHashMap<String, String>();
        }
        this.params.put(key, value);
    }

    /**
     * Stored under the "NULL" key, so encodeParams returns it verbatim. A null body stores a null
     * value, which encodeParams then encodes like any other param.
     */
    public void setBody(String body) {
        addParam("NULL", body);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Sent on top of the default headers, or alone when customHeaders is set.
     */
    public void addHeader(String key, String value) {
        // Adding the same key again replaces the earlier value.
        if (this.headers == null) {
            this.headers = new LinkedHashMap<String, String>();
        }
        this.headers.put(key, value);
    }
}
