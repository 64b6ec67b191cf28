package com.sohu.android.plugin.network;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.sohu.android.plugin.utils.Encoder;
import com.sohu.android.plugin.utils.UrlBuilder;
import com.sohu.android.plugin.utils.UrlParameterMultimap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor.CallerRunsPolicy;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs HTTP requests on background executors and delivers results through each request's
 * callbacks.
 */
public class BaseHttpClient {

    /**
     * streamRequests must wait for requests to finish.
     */
    private static Executor singleThreadExecutor = new ThreadPoolExecutor(1,
            1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(
                    Integer.MAX_VALUE), new BaseHttpClient$1(), new CallerRunsPolicy());
    /**
     * needless wait for Requests to finish.
     */
    private static Executor cpuExecutor;
    static {
        // With a queue bounded at Integer.MAX_VALUE, ThreadPoolExecutor only adds threads past the
        // core size once the queue is full. This pool therefore runs availableProcessors + 1
        // threads (4 cores: 5 threads, not 9), and CallerRunsPolicy effectively never runs.
        int local_cpu_count = Runtime.getRuntime().availableProcessors();
        cpuExecutor = new ThreadPoolExecutor(local_cpu_count + 1,
                local_cpu_count * 2 + 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                new BaseHttpClient$2(), new CallerRunsPolicy());

    }

    /*
     * This field keeps the UserAgent;
     */

    private String userAgent = System.getProperty("http.agent");

    /**
     * This is the default for REQUEST(request) and the GET/POST helpers. STREAM always uses the
     * single-thread executor, whatever is set here.
     */
    private Executor executor = cpuExecutor;

    /**
     * When set, callbacks are posted to this handler. When null, they run on the executor thread.
     */
    Handler handler;

    private Map<String, String> commonParams;

    public BaseHttpClient() {
        String SDK_VERSION = "31";
        // If the http.agent property is unset, the agent starts with a space: " SohuNewsSDK/31".
        userAgent = (userAgent == null ? "" : userAgent) + " SohuNewsSDK/" + SDK_VERSION;

        // These are shared defaults. commonNameValuePairs hands out copies, so per-request
        // additions never leak into other requests.
        commonParams = new HashMap<String, String>();
        commonParams.put("rt", "json");
        commonParams.put("u", "8");
    }

    /**
     * Runs synchronously on the calling thread and recurses once per redirect. It returns the
     * mapper's result, or null when no mapper is set.
     */
    private <T> T performRequest(BaseHttpClient$Request<T> request)
            throws IOException, JSONException, BaseHttpClient$OutOfFreeSpaceException,
            BaseHttpClient$HttpCodeException {
        T result = null;
        // A non-null result from beforeRequest skips the network entirely, including beforeConnect
        // and mapEntity.
        if (request.mapper != null) {
            result = request.mapper.beforeRequest(request.url);
            if (result != null) {
                return result;
            }
        }
        URL url = request.url;
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(60 * 1000);
        con.setReadTimeout(60 * 1000);
        con.setRequestProperty("User-agent", userAgent);
        // Redirects are handled by the 301/302 branch below, so they can be counted and checked
        // for loops.
        con.setInstanceFollowRedirects(false);
        if (request.headers != null) {
            Iterator<Entry<String, String>> iterator = request.headers
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> next = iterator.next();
                con.setRequestProperty(next.getKey(), next.getValue());
            }
        }
        con.setRequestMethod(request.method);
        boolean isGetRequest = "GET".equalsIgnoreCase(request.method);
        // Output must be enabled before connect(); setDoOutput throws IllegalStateException once
        // connected.
        if (!isGetRequest) {
            con.setDoOutput(true);
            con.setDoInput(true);
        }
        // beforeConnect sees the fully configured connection, so its changes override the settings
        // above.
        if (request.mapper != null) {
            request.mapper.beforeConnect(con);
        }
        con.connect();

        byte[] stream = null;
        if (!isGetRequest) {
            // A raw body takes precedence, and params are form-encoded only when body is null. GET
            // sends neither, so GET parameters travel only in the URL.
            if (request.body != null) {
                stream = request.body;
            } else if (request.params != null) {
                // Both the escaping and getBytes() use the platform default charset.
                Encoder encoder = new Encoder(Charset.defaultCharset());
                UrlParameterMultimap localParams = UrlParameterMultimap
                        .newMultimap();
                Iterator<Entry<String, String>> iterator = request.params
                        .entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, String> next = iterator.next();
                    localParams.add(next.getKey(), next.getValue());
                }
                stream = encoder.encodeQueryParameters(localParams).getBytes();
            }
            if (stream != null) {
                OutputStream os = con.getOutputStream();
                os.write(stream);
                os.flush();
                os.close();
            }
        }
        // Only 200 and 206 succeed. Every other code, including other 3xx, ends in
        // HttpCodeException.
        int code = con.getResponseCode();
        switch (code) {
        case 301:
        case 302:
            String newLocation = con.getHeaderField("Location");
            // The visited set lives on the request, so it persists across the recursive calls. The
            // size check runs before adding: 51 URLs can be recorded, and the 52nd redirect
            // throws.
            if (request.redirectUrls == null) {
                request.redirectUrls = new HashSet<URL>();
            }
            if (request.redirectUrls.size() > 50) {
                throw new RuntimeException(
                        "HttpResponse status error,too many redirect times");
            }
            request.redirectUrls.add(request.url);
            request.url = new URL(newLocation);
            // Revisiting any earlier URL counts as a loop and aborts.
            if (request.redirectUrls.contains(request.url)) {
                throw new RuntimeException(
                        "HttpResponse status error,this is a loop redirectUrl");
            }
            // The same request is resent to the new URL with method and body unchanged, so a POST
            // stays a POST.
            result = performRequest(request);
            break;
        case 200:
        case 206:
            if (request.mapper != null) {
                result = request.mapper.mapEntity(con);
            }
            con.disconnect();
            break;
        default:
            Log.e("SHPlugin", "HttpRespose status code:" + code);
            throw new BaseHttpClient$HttpCodeException(code);
        }
        return result;
    }

    // gives the request task access to the private request logic
    static Object executeRequest(BaseHttpClient client, BaseHttpClient$Request request)
            throws BaseHttpClient$HttpCodeException, BaseHttpClient$OutOfFreeSpaceException,
            IOException, JSONException {
        return client.performRequest(request);
    }

    /**
     * Parameters are added to the query string.
     */
    public <T> void GET(String url, Map<String, String> parameters,
            BaseHttpClient$HttpResponseMapper<T> mapper, BaseHttpClient$HttpSuccessCallBack<T> successCallBack,
            BaseHttpClient$HttpErrorCallBack errorCallBack) {
        REQUEST(new BaseHttpClient$Request<T>(this, url, "GET", parameters, null, null,
                mapper, successCallBack, errorCallBack, null));
    }

    public <T> void GET(String url, Map<String, String> parameters,
            Map<String, String> headers, BaseHttpClient$HttpResponseMapper<T> mapper,
            BaseHttpClient$HttpSuccessCallBack<T> successCallBack,
            BaseHttpClient$HttpErrorCallBack errorCallBack) {
        REQUEST(new BaseHttpClient$Request<T>(this, url, "GET", parameters, null, headers,
                mapper, successCallBack, errorCallBack, null));
    }

    /**
     * Parameters are form-encoded into the request body.
     */
    public <T> void POST(String url, Map<String, String> parameters,
            BaseHttpClient$HttpResponseMapper<T> mapper, BaseHttpClient$HttpSuccessCallBack<T> successCallBack,
            BaseHttpClient$HttpErrorCallBack errorCallBack) {
        REQUEST(new BaseHttpClient$Request<T>(this, url, "POST", parameters, null, null,
                mapper, successCallBack, errorCallBack, null));
    }

    public <T> void POST(String url, Map<String, String> parameters,
            Map<String, String> headers, BaseHttpClient$HttpResponseMapper<T> mapper,
            BaseHttpClient$HttpSuccessCallBack<T> successCallBack,
            BaseHttpClient$HttpErrorCallBack errorCallBack) {
        REQUEST(new BaseHttpClient$Request<T>(this, url, "POST", parameters, null, headers,
                mapper, successCallBack, errorCallBack, null));
    }

    public <T> void REQUEST(BaseHttpClient$Request<T> request) {
        REQUEST(executor, request);
    }

    public <T> void REQUEST(final String url, final String method,
            final Map<String, String> params, final Map<String, String> headers,
            final BaseHttpClient$HttpResponseMapper<T> mapper,
            final BaseHttpClient$HttpSuccessCallBack<T> successCallBack,
            final BaseHttpClient$HttpErrorCallBack errorCallBack) {
        REQUEST(new BaseHttpClient$Request<T>(this, url, "GET", params, null, headers, mapper,
                successCallBack, errorCallBack, null));
    }

    /**
     * Returns at once. The request runs on the executor and reports only through its callbacks.
     */
    public <T> void REQUEST(Executor executor, final BaseHttpClient$Request<T> request) {
        executor.execute(new BaseHttpClient$3(this, request));
    }

    /**
     * Reads until end of stream and decodes as UTF-8, whatever charset the response declares.
     */
    public static String getStringFromCon(URLConnection uConnection)
            throws IOException {
        InputStream in = uConnection.getInputStream();
        ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
        byte[] buf = new byte[8192];
        int size;
        while ((size = in.read(buf)) > 0) {
            bo.write(buf, 0, size);
        }
        return new String(bo.toByteArray(), "UTF-8");
    }

    /**
     * Runs on the single-thread executor, so streamed downloads happen one at a time, in
     * submission order.
     */
    public <T> void STREAM(URL url, String method,
            BaseHttpClient$HttpResponseMapper<T> mapper,
            BaseHttpClient$HttpSuccessCallBack<T> successCallBack,
            BaseHttpClient$HttpErrorCallBack errorCallBack) {
        REQUEST(singleThreadExecutor, new BaseHttpClient$Request<T>(this, url, "GET", null,
                null, null, mapper, successCallBack, errorCallBack, null));
    }

    /**
     * Returns a copy, so changes to it do not affect later requests.
     */
    public Map<String, String> commonNameValuePairs() {
        return new HashMap<String, String> (commonParams);
    }

    public void downloadFileToPath(URL url, String path,
            BaseHttpClient$HttpSuccessCallBack<File> successCallBack,
            BaseHttpClient$HttpErrorCallBack errorCallBack) {
        STREAM(url, "GET", new BaseHttpClient$FileHttpMapper(path, null), successCallBack,
                errorCallBack);
    }

    public void getBitmap(URL url,
                    BaseHttpClient$HttpSuccessCallBack<Bitmap> successCallBack,
                    BaseHttpClient$HttpErrorCallBack errorCallBack) {
        STREAM(url, "GET", new BaseHttpClient$4(this), successCallBack, errorCallBack);
    }

    public Handler getHandler() {
        return handler;
    }

    public JSONObject getJSONObject(URLConnection con) throws IOException,
            JSONException {
        String string = getString(con);
        return new JSONObject(string);
    }

    public JSONArray getJsonArray(URLConnection uConnection) throws IOException,
            JSONException {
        String string = getString(uConnection);
        return new JSONArray(string);
    }

    public String getString(URLConnection url) throws IOException {
        return getStringFromCon(url);
    }

    public BaseHttpClient$Request newGetRequest(String url, Map<String, String> parameters) {
        return new BaseHttpClient$Request(this, url, "GET", parameters, null, null, null,
                null, null, null);
    }

    public BaseHttpClient$Request newPostRequest(String url, Map<String, String> parameters) {
        return new BaseHttpClient$Request(this, url, "POST", parameters, null, null, null,
                null, null, null);
    }

    public BaseHttpClient$Request newPostRequest(String url, byte[] parameters) {
        return new BaseHttpClient$Request(this, url, "POST", null, parameters, null, null,
                null, null, null);
    }

    public BaseHttpClient$Request newRequest(String url, String method, byte[] parameters) {
        return new BaseHttpClient$Request(this, url, method, null, parameters, null, null,
                null, null, null);
    }

    public BaseHttpClient$Request newRequest(String url, String method, Map parameters) {
        return new BaseHttpClient$Request(this, url, method, parameters, null, null, null,
                null, null, null);
    }

    public URL newUrl(String url, String body) {
        UrlBuilder urlBuilder = UrlBuilder.fromString(url);
        if (body != null)
            urlBuilder.withQuery(body);
        return urlBuilder.toUrl();
    }

    public URL newUrl(String url, Map<String, String> parameters) {
        UrlBuilder urlBuilder = UrlBuilder.fromString(url);
        if (parameters != null) {
            Iterator<Entry<String, String>> iterator = parameters.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Entry<String, String> next = iterator.next();
                urlBuilder.addParameter(next.getKey(), next.getValue());
            }
        }
        return urlBuilder.toUrl();
    }

    /**
     * Affects later REQUEST calls that don't pass an executor. STREAM is unaffected.
     */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

}
