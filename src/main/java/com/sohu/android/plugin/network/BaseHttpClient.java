/*
 * Runs HTTP requests over HttpURLConnection on background executors and hands each outcome to a
 * callback. Every entry point ends in REQUEST(Executor, Request), whose task calls performRequest.
 * That method sets headers, writes any body, follows 301 and 302 itself, and passes a 200 or 206
 * response to the request's HttpResponseMapper, which builds the result. The result, or any
 * exception, goes to the request's success or error callback, on the handler's thread when one is
 * set. All clients share two static pools: cpuExecutor for ordinary requests, and a one-thread
 * pool that runs STREAM tasks one after another.
 */
package com.sohu.android.plugin.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.android.plugin.utils.Encoder;
import com.sohu.android.plugin.utils.UrlBuilder;
import com.sohu.android.plugin.utils.UrlParameterMultimap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor.CallerRunsPolicy;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpClient {

    /**
     * streamRequests must wait for requests to finish.
     */
    private static Executor singleThreadExecutor = new ThreadPoolExecutor(1,
            1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(
                    Integer.MAX_VALUE), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "SHPlugin stream");
                }
            }, new CallerRunsPolicy());
    /**
     * needless wait for Requests to finish.
     */
    private static Executor cpuExecutor;
    static {
        // Sizes the shared pool from the processor count. With 4 processors the core size is 5 and
        // the maximum is 9.
        int local_cpu_count = Runtime.getRuntime().availableProcessors();
        // The queue accepts up to Integer.MAX_VALUE tasks, and a ThreadPoolExecutor adds threads
        // above its core size only once its queue is full, so in practice at most the core count
        // run at once. CallerRunsPolicy runs a rejected task on the submitting thread.
        cpuExecutor = new ThreadPoolExecutor(local_cpu_count + 1,
                local_cpu_count * 2 + 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
                new ThreadFactory() {
                    // Numbers the pool's threads 1, 2, 3 and so on in creation order, for their
                    // names.
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "SHPlugin request #" + count.incrementAndGet());
                    }
                }, new CallerRunsPolicy());

    }

    /*
     * This field keeps the UserAgent;
     */

    private String userAgent = System.getProperty("http.agent");

    /**
     * Starts as the shared cpuExecutor. REQUEST(Request) reads this field when the request is
     * queued, so setExecutor affects only requests issued afterwards.
     */
    private Executor executor = cpuExecutor;

    /**
     * When null, callbacks run on the executor's worker thread; when set, they are posted to it.
     * The field is read when a request finishes, not when it is queued.
     */
    Handler handler;

    /**
     * Defaults that commonNameValuePairs copies for callers; the map itself is never handed out.
     */
    private Map<String, String> commonParams;

    /**
     * Appends an SDK tag to the system http.agent value. When that property is null, the agent is
     * just the tag with a leading space.
     */
    public BaseHttpClient() {
        String SDK_VERSION = "31";
        userAgent = (userAgent == null ? "" : userAgent) + " SohuNewsSDK/" + SDK_VERSION;

        commonParams = new HashMap<String, String>();
        commonParams.put("rt", "json");
        commonParams.put("u", "8");
    }

    /**
     * Runs one request synchronously on the calling thread and returns the mapper's value, or null
     * when there is no mapper. It calls itself once per redirect, with the same Request whose url
     * it has just moved.
     */
    private <T> T performRequest(Request<T> request)
            throws IOException, JSONException, OutOfFreeSpaceException,
            HttpCodeException {
        T result = null;
        // A non-null value from beforeRequest is returned as the result without opening any
        // connection.
        if (request.mapper != null) {
            result = request.mapper.beforeRequest(request.url);
            if (result != null) {
                return result;
            }
        }
        URL url = request.url;
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Connect and read timeouts are each 60 seconds.
        con.setConnectTimeout(60 * 1000);
        con.setReadTimeout(60 * 1000);
        con.setRequestProperty("User-agent", userAgent);
        // The connection does not follow redirects itself; the 301/302 case below follows them so
        // it can count hops and detect loops.
        con.setInstanceFollowRedirects(false);
        // Headers are applied after the User-agent, so a caller header named User-agent replaces
        // it.
        if (request.headers != null) {
            Iterator<Entry<String, String>> iterator = request.headers
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> next = iterator.next();
                con.setRequestProperty(next.getKey(), next.getValue());
            }
        }
        con.setRequestMethod(request.method);
        // Any method other than GET enables output so that a body can be written after connecting.
        boolean isGetRequest = "GET".equalsIgnoreCase(request.method);
        if (!isGetRequest) {
            con.setDoOutput(true);
            con.setDoInput(true);
        }
        // beforeConnect sees the connection with method, timeouts and headers already set, and can
        // still change it before connect.
        if (request.mapper != null) {
            request.mapper.beforeConnect(con);
        }
        con.connect();

        byte[] stream = null;
        if (!isGetRequest) {
            // An explicit body wins over params. Params are encoded only when body is null, and
            // nothing is sent when both are null.
            if (request.body != null) {
                stream = request.body;
            } else if (request.params != null) {
                // Params are encoded with the platform default charset, and getBytes below also
                // uses the default charset.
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
        int code = con.getResponseCode();
        switch (code) {
        case 301:
        case 302:
            // Location may be relative; new URL(request.url, newLocation) below resolves it
            // against the current URL.
            String newLocation = con.getHeaderField("Location");
            con.disconnect();
            if (request.redirectUrls == null) {
                request.redirectUrls = new HashSet<URL>();
            }
            // Each hop adds one URL before the next check, so the check first fails on the 52nd
            // redirect. Up to 51 redirects are followed.
            if (request.redirectUrls.size() > 50) {
                throw new RuntimeException(
                        "HttpResponse status error,too many redirect times");
            }
            // Records the URL being left, then moves to the target; a target already visited means
            // a loop. For A to B to A: after the first hop the set is {A} and url is B. After the
            // second it is {A, B} and url is A, which is in the set, so it throws.
            request.redirectUrls.add(request.url);
            request.url = new URL(request.url, newLocation);
            if (request.redirectUrls.contains(request.url)) {
                throw new RuntimeException(
                        "HttpResponse status error,this is a loop redirectUrl");
            }
            // Method, headers, params and body stay as they were, so a POST is sent again with its
            // body to the new location. The callbacks later receive this final URL.
            result = performRequest(request);
            break;
        case 200:
        case 206:
            // Without a mapper the body is never read and the result is null.
            if (request.mapper != null) {
                result = request.mapper.mapEntity(con);
            }
            // Disconnect comes after mapping, so mapEntity can still read the stream.
            con.disconnect();
            break;
        // Any other status, including 303 and 307, ends the request with an HttpCodeException
        // carrying the code.
        default:
            Log.e("SHPlugin", "HttpRespose status code:" + code);
            con.disconnect();
            throw new HttpCodeException(code);
        }
        return result;
    }

    // gives the request task access to the private request logic
    static Object executeRequest(BaseHttpClient client, Request request)
            throws HttpCodeException, OutOfFreeSpaceException,
            IOException, JSONException {
        return client.performRequest(request);
    }

    /**
     * The GET and POST overloads build a Request with no raw body and queue it on this client's
     * executor. For GET the parameters go into the URL query; for POST they go into the body
     * encoded by Encoder.
     */
    public <T> void GET(String url, Map<String, String> parameters,
            HttpResponseMapper<T> mapper, HttpSuccessCallBack<T> successCallBack,
            HttpErrorCallBack errorCallBack) {
        REQUEST(new Request<T>(this, url, "GET", parameters, null, null,
                mapper, successCallBack, errorCallBack, null));
    }

    public <T> void GET(String url, Map<String, String> parameters,
            Map<String, String> headers, HttpResponseMapper<T> mapper,
            HttpSuccessCallBack<T> successCallBack,
            HttpErrorCallBack errorCallBack) {
        REQUEST(new Request<T>(this, url, "GET", parameters, null, headers,
                mapper, successCallBack, errorCallBack, null));
    }

    public <T> void POST(String url, Map<String, String> parameters,
            HttpResponseMapper<T> mapper, HttpSuccessCallBack<T> successCallBack,
            HttpErrorCallBack errorCallBack) {
        REQUEST(new Request<T>(this, url, "POST", parameters, null, null,
                mapper, successCallBack, errorCallBack, null));
    }

    public <T> void POST(String url, Map<String, String> parameters,
            Map<String, String> headers, HttpResponseMapper<T> mapper,
            HttpSuccessCallBack<T> successCallBack,
            HttpErrorCallBack errorCallBack) {
        REQUEST(new Request<T>(this, url, "POST", parameters, null, headers,
                mapper, successCallBack, errorCallBack, null));
    }

    /**
     * Queues on the executor field as it stands at this call.
     */
    public <T> void REQUEST(Request<T> request) {
        REQUEST(executor, request);
    }

    /**
     * A null or empty method falls back to GET in Request.setup.
     */
    public <T> void REQUEST(final String url, final String method,
            final Map<String, String> params, final Map<String, String> headers,
            final HttpResponseMapper<T> mapper,
            final HttpSuccessCallBack<T> successCallBack,
            final HttpErrorCallBack errorCallBack) {
        REQUEST(new Request<T>(this, url, method, params, null, headers, mapper,
                successCallBack, errorCallBack, null));
    }

    /**
     * The request runs on the given executor. REQUEST(Request) passes this client's executor, and
     * STREAM passes the one-thread pool.
     */
    public <T> void REQUEST(Executor executor, final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // executeRequest returns Object, hence the unchecked cast to the request's
                    // type.
                    final T response = (T) executeRequest(BaseHttpClient.this, request);
                    // With no handler, the success callback runs inside the try, so an exception
                    // it throws reaches the error callback.
                    if (request.successCallBack != null) {
                        if (handler == null) {
                            request.successCallBack.onResponse(request.url, response);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    request.successCallBack.onResponse(request.url, response);
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    // Catches every Exception, including the RuntimeExceptions for redirect loops
                    // and too many redirects. With no error callback, nothing reports the failure.
                    if (request.errorCallBack != null) {
                        if (handler == null) {
                            request.errorCallBack.onException(request.url, e);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    request.errorCallBack.onException(request.url, e);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the whole input stream into memory and decodes it as UTF-8, whatever charset the
     * response declares.
     */
    public static String getStringFromCon(URLConnection uConnection)
            throws IOException {
        InputStream in = uConnection.getInputStream();
        ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
        byte[] buf = new byte[8192];
        int size;
        // read returns -1 at end of stream, which ends the loop. The 1024-byte initial output
        // buffer grows as needed.
        while ((size = in.read(buf)) > 0) {
            bo.write(buf, 0, size);
        }
        return new String(bo.toByteArray(), "UTF-8");
    }

    /**
     * Queued as a GET with no parameters on the one-thread pool, so each download waits for
     * earlier STREAM tasks to finish.
     */
    public <T> void STREAM(URL url, String method,
            HttpResponseMapper<T> mapper,
            HttpSuccessCallBack<T> successCallBack,
            HttpErrorCallBack errorCallBack) {
        REQUEST(singleThreadExecutor, new Request<T>(this, url, "GET", null,
                null, null, mapper, successCallBack, errorCallBack, null));
    }

    /**
     * Returns a fresh copy each time, so callers can add keys without changing this client's
     * defaults.
     */
    public Map<String, String> commonNameValuePairs() {
        return new HashMap<String, String> (commonParams);
    }

    /**
     * Streams the body into the file at path through a FileHttpMapper without a progress listener;
     * the success callback receives that File.
     */
    public void downloadFileToPath(URL url, String path,
            HttpSuccessCallBack<File> successCallBack,
            HttpErrorCallBack errorCallBack) {
        STREAM(url, "GET", new FileHttpMapper(path, null), successCallBack,
                errorCallBack);
    }

    public void getBitmap(URL url,
                    HttpSuccessCallBack<Bitmap> successCallBack,
                    HttpErrorCallBack errorCallBack) {
        STREAM(url, "GET", new HttpResponseMapper<Bitmap>() {
            @Override
            public Bitmap mapEntity(HttpURLConnection connection) throws IOException {
                InputStream in = connection.getInputStream();
                try {
                    // decodeStream returns null for data it cannot decode, and that null is then
                    // delivered as a successful result.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        }, successCallBack, errorCallBack);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Parses the whole body read by getString; a body that is not a JSON object throws
     * JSONException.
     */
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

    /**
     * The new* factories return requests without mapper or callbacks; set those with the setters,
     * then pass the request to REQUEST.
     */
    public Request newGetRequest(String url, Map<String, String> parameters) {
        return new Request(this, url, "GET", parameters, null, null, null,
                null, null, null);
    }

    public Request newPostRequest(String url, Map<String, String> parameters) {
        return new Request(this, url, "POST", parameters, null, null, null,
                null, null, null);
    }

    /**
     * With POST the bytes are sent unchanged as the body.
     */
    public Request newPostRequest(String url, byte[] parameters) {
        return new Request(this, url, "POST", null, parameters, null, null,
                null, null, null);
    }

    /**
     * For GET the bytes are turned into a String and used as the URL query instead of a body.
     */
    public Request newRequest(String url, String method, byte[] parameters) {
        return new Request(this, url, method, null, parameters, null, null,
                null, null, null);
    }

    public Request newRequest(String url, String method, Map parameters) {
        return new Request(this, url, method, parameters, null, null, null,
                null, null, null);
    }

    public URL newUrl(String url, String body) {
        UrlBuilder urlBuilder = UrlBuilder.fromString(url);
        if (body != null)
            urlBuilder.withQuery(body);
        return urlBuilder.toUrl();
    }

    /**
     * Each map entry is added to the URL as a parameter; a null map leaves the URL as given.
     */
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
     * Affects later REQUEST(Request) calls only; STREAM keeps using the one-thread pool.
     */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * Requests finishing after this call post their callbacks to the handler. Setting null makes
     * callbacks run on the worker thread again.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
    * if you want to construct your response use beforeRequest
    */
    public abstract static class HttpResponseMapper<T> {
        /**
         * Returning non-null here skips the network: performRequest returns the value at once, and
         * it goes to the success callback.
         */
        public T beforeRequest(URL url) {
            return null;
        }

        /**
         * Called after the method, timeouts and headers are set, just before connect.
         */
        public void beforeConnect(HttpURLConnection connection) {
        }

        /**
         * Called only for status 200 or 206, before the connection is disconnected; its return
         * value becomes the request's result.
         */
        public abstract T mapEntity(HttpURLConnection connection)
                throws IOException, JSONException, OutOfFreeSpaceException;
    }

    /**
     * Carries everything performRequest needs and is changed by it: url moves on every redirect,
     * and redirectUrls fills with the URLs already visited.
     */
    public static class Request<T> {

        final BaseHttpClient client;
        String method;
        URL url;
        Map<String, String> params;
        byte[] body;
        Map<String, String> headers;
        HttpResponseMapper<T> mapper;
        HttpSuccessCallBack<T> successCallBack;
        HttpErrorCallBack errorCallBack;
        /**
         * Null until the first redirect; after that, holds every URL already left.
         */
        Set<URL> redirectUrls;

        /**
         * For GET, a body becomes the query string and otherwise params become URL parameters,
         * leaving params and body null. For any other method, url is parsed as given and params
         * and body are kept for performRequest.
         */
        Request(BaseHttpClient client, String url, String method,
                      Map<String, String> params, byte[] body,
                      Map<String, String> headers, HttpResponseMapper<T> mapper,
                      HttpSuccessCallBack<T> successCallBack,
                      HttpErrorCallBack errorCallBack,
                      Set<URL> redirectUrls) {
            this.client = client;
            this.method = "GET";
            // setup runs while this.url is still null and sets the method, defaulting to GET; the
            // branches below then assign url.
            setup(this.url, method, headers, mapper, successCallBack, errorCallBack,
                    redirectUrls);
            if ("GET".equalsIgnoreCase(this.method)) {
                if (body != null) {
                    this.url = client.newUrl(url, new String(body));
                } else {
                    this.url = client.newUrl(url, params);
                }
            } else {
                try {
                    this.url = new URL(url);
                } catch (MalformedURLException e) {
                    // A malformed URL throws here, on the caller's thread, so it never reaches the
                    // error callback.
                    throw new RuntimeException(e);
                }
                this.params = params;

                this.body = body;
            }
        }

        /**
         * Takes an already built URL, so nothing is added to it. Params are kept, but
         * performRequest sends them only as a body for a method other than GET.
         */
        Request(BaseHttpClient client, URL url, String method,
                      Map<String, String> params, byte[] body,
                      Map<String, String> headers, HttpResponseMapper<T> mapper,
                      HttpSuccessCallBack<T> successCallBack,
                      HttpErrorCallBack errorCallBack,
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

        public void setErrorCallBack(HttpErrorCallBack errorCallBack) {
            this.errorCallBack = errorCallBack;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public void setMapper(HttpResponseMapper<T> mapper) {
            this.mapper = mapper;
        }

        /**
         * Switching a GET-built request to another method sends no body, since its params were
         * folded into the URL and not kept. Unlike setup, this setter does not replace an empty
         * value with GET.
         */
        public void setMethod(String method) {
            this.method = method;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public void setSuccessCallBack(HttpSuccessCallBack<T> successCallBack) {
            this.successCallBack = successCallBack;
        }

        void setup(URL url, String method, Map<String, String> headers,
                   HttpResponseMapper<T> mapper,
                   HttpSuccessCallBack<T> successCallBack,
                   HttpErrorCallBack errorCallBack, Set<URL> redrectUrls) {
            this.url = url;
            // TextUtils.isEmpty treats null and empty alike, so both become GET.
            this.method = TextUtils.isEmpty(method) ? "GET" : method;
            this.headers = headers;
            this.mapper = mapper;
            this.redirectUrls = redrectUrls;
            this.successCallBack = successCallBack;
            this.errorCallBack = errorCallBack;
        }


    }

    /**
     * Told of the result of a request that succeeded, with the URL it was served from.
     */
    public interface HttpSuccessCallBack<T> {
        /**
         * Through REQUEST, runs on the client's handler thread when it has one, otherwise on the
         * worker thread.
         */
        void onResponse(URL url, T response);
    }

    /**
     * Told of the failure of a request, with the URL it last tried.
     */
    public interface HttpErrorCallBack {
        void onException(URL url, Exception exception);
    }

    /**
     * The server answered with a status code other than 200 or 206.
     */
    public static class HttpCodeException extends Exception {
        /**
         * The HTTP status that performRequest rejected.
         */
        private final int code;

        public HttpCodeException(int code) {
            super("HTTP status " + code);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * A download does not fit into the free space left where it is to be stored.
     */
    public static class OutOfFreeSpaceException extends Exception {
        public OutOfFreeSpaceException(String message) {
            super(message);
        }
    }

    /**
     * Stores a response's body into a file and gives the file; reports the bytes written so far
     * to its listener, when it has one.
     */
    public static class FileHttpMapper extends HttpResponseMapper<File> {

        /** Told of a download's progress. */
        public interface ProgressListener {
            void onProgress(long written, long total);
        }

        private final String path;
        private final ProgressListener listener;

        public FileHttpMapper(String path, ProgressListener listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        public File mapEntity(HttpURLConnection connection) throws IOException, OutOfFreeSpaceException {
            // Creates missing parent folders first, so the free-space query below is made on an
            // existing folder.
            File file = new File(path);
            File folder = file.getAbsoluteFile().getParentFile();
            folder.mkdirs();
            // getContentLength gives -1 when the length is unknown; then no space check is made,
            // and the listener receives -1 as total. For example, 10,000,000 bytes against
            // 4,000,000 usable throws before any byte is read.
            long total = connection.getContentLength();
            if (total > 0 && total > folder.getUsableSpace()) {
                throw new OutOfFreeSpaceException("not enough space for " + total + " bytes in " + folder);
            }
            InputStream in = connection.getInputStream();
            OutputStream out;
            try {
                // If the file cannot be opened, the response stream is closed before the error is
                // rethrown.
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buf = new byte[8192];
                long written = 0;
                int size;
                // written is the running total. With 20,000 bytes and full reads, the listener
                // hears 8192, 16384 and 20000, with the same total each time.
                while ((size = in.read(buf)) > 0) {
                    out.write(buf, 0, size);
                    written += size;
                    if (listener != null) {
                        listener.onProgress(written, total);
                    }
                }
            } finally {
                // Both streams are closed whether copying finished or threw; the file is returned
                // only after a complete copy.
                out.close();
                in.close();
            }
            return file;
        }
    }
}
