/*
 * Sends HTTP requests described by Request objects through HttpURLConnection and turns each
 * outcome into a Response. Asynchronous calls go through execute or submit: a Task runs doRequest
 * on a pool thread, then posts itself to the main looper, where the same run method hands the
 * result to the Callback and runs the request's onFinish hook. executeSync instead calls doRequest
 * on the caller's thread and returns the Response directly. Both static entry points share one
 * lazily created instance. doRequest opens the connection, configures it, writes any body and then
 * reads the reply, in that order.
 */
package com.network.http.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.NetworkUtil;
import com.pritatec.launcher.util.StatsReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class HttpClient2 {

    public static enum HttpMethod {
        GET, POST, PUT, DELETE;
    }

    public static enum BodyType {
        NONE, JSON
    }

    /**
     * Filled by doRequest. success is true only for 2xx codes, and code stays 0 when an
     * IOException happens before a status is read. messageRes holds a string resource id only on
     * failure, and errorBody is null when the server sent no error stream or an exception
     * occurred.
     */
    public class Response {
        public int messageRes;
        public int code;
        public String body;
        public String errorBody;
        public boolean success;
    }

    /**
     * Both methods run on the main thread. tag is the Request's tag, and onError receives the
     * Response's errorBody as msg.
     */
    public static interface Callback {
        void onSuccess(Object tag, String data);
        void onError(Object tag, int code, int messageRes, String msg);
    }

    /**
     * Created on first use by ensureInstance. The constructor is private, so execute and
     * executeSync are the static way in.
     */
    private static HttpClient2 instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The pool has three core threads, so at most three submitted requests run at once and the
     * rest wait in the queue.
     */
    private final ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(3, new PriorityThreadFactory(this));

    private HttpClient2() {
    }

    // Runs the request on a worker thread, then reposts itself to the main thread to deliver the result
    private final class Task implements Runnable {
        final Request request;
        /**
         * Set by submit right after queuing and read on the worker to skip delivery when the
         * Future was cancelled.
         */
        Future<?> future;
        /**
         * Written on the worker thread and read on the main thread after the post.
         */
        private Response result;
        private Callback callback;

        public Task(Request request, Callback callback) {
            this.callback = callback;
            this.request = request;
        }

        @Override
        public void run() {
            // One Runnable serves both phases. On the main looper's thread it delivers the stored
            // result; on any other thread it performs the request.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                if (callback != null) {
                    if (result.success) {
                        callback.onSuccess(request.tag, result.body);
                    } else {
                        callback.onError(request.tag, result.code, result.messageRes, result.errorBody);
                    }
                }
                if (request.onFinish != null) {
                    request.onFinish.run();
                }
                // Drops the Response once it has been delivered, so the posted task no longer
                // holds the body.
                result = null;
            } else {
                // Blocking network call, made on the pool thread.
                result = doRequest(request);
                // A cancelled task is never posted back, so neither the callback nor onFinish
                // runs. future is still null when the request ended before submit stored it.
                if (future == null || !future.isCancelled()) {
                    mainHandler.post(this);
                }
                future = null;
            }
        }
    }

    /**
     * Queues a Task and returns its Future. Cancelling that Future before the worker checks
     * isCancelled keeps the callback and onFinish from running.
     */
    public Future<?> submit(Request request, Callback callback) {
        Task task = new Task(request, callback);
        Future<?> future = executor.submit(task);
        task.future = future;
        return future;
    }

    /**
     * Asynchronous entry point. Results arrive on the main thread through callback, which may be
     * null, in which case only onFinish runs.
     */
    public static Future<?> execute(Request request, Callback callback) {
        ensureInstance();
        return instance.submit(request, callback);
    }

    /**
     * Runs doRequest on the calling thread and returns the Response. Neither a callback nor the
     * request's onFinish is invoked on this path.
     */
    public static Response executeSync(Request request) {
        ensureInstance();
        return instance.doRequest(request);
    }

    /**
     * Synchronized, so two threads calling this for the first time at once still end up sharing
     * one instance.
     */
    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
    }

    public void configureConnection(HttpURLConnection connection, Request request) throws ProtocolException {
        String netType = NetworkUtil.getNetworkType(LauncherApplication.getInstance());
        // -1 means no value was set, and 30000 ms is used instead.
        int readTimeout = request.readTimeout == -1 ? 30000 : request.readTimeout;
        int connectTimeout = request.connectTimeout == -1 ? 30000 : request.connectTimeout;
        // On any network type other than wifi, both timeouts grow by 1.6. For example, the 30000
        // ms default becomes 48000 ms, and a request value of 10000 becomes 16000.
        if (!"wifi".equals(netType)) {
            readTimeout = (int) (readTimeout * 1.6f);
            connectTimeout = (int) (connectTimeout * 1.6f);
        }
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setDoInput(true);
        // request.headers (addHeader) are always sent; customHeaders leaves out the defaults.
        Map<String, String> headers = request.headers;
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if (!request.customHeaders) {
            connection.addRequestProperty("Charset", "UTF-8");
            connection.addRequestProperty("Content-Type", "application/x-javascript");
            // Identifies the client by its cached package name followed by fixed segments.
            connection.addRequestProperty("X-API-ID", "android" + "/" + LauncherApplication.getInstance().getCachedPackageName() + "/" + "360"
                    + "/" + "debug");
            connection.addRequestProperty("language", AppUtils.getLanguage(LauncherApplication.getInstance()));
        }

        // Only POST and PUT send a body, which matches the same check in writeBody.
        if (request.method == HttpClient2.HttpMethod.POST || request.method == HttpClient2.HttpMethod.PUT) {
            connection.setDoOutput(true);
            // setRequestProperty replaces any Content-Type value set above rather than adding
            // a second one.
            if (request.bodyType == HttpClient2.BodyType.JSON) {
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setRequestProperty("Accept", "application/json");
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            }
        }
        // The enum constant's name gives the HTTP verb string, such as "PUT".
        connection.setRequestMethod(request.method.name());
    }

    /**
     * IOExceptions never escape this method: they are caught and mapped to messageRes, and the
     * finally block disconnects whenever a connection was opened.
     */
    public Response doRequest(Request request) {
        Response response = new Response();
        HttpURLConnection connection = null;
        try {
            try {
                URL url = new URL(request.getFullUrl());
                StatsReporter.logDebug("HttpClient", "URL --- " + request.getFullUrl());
                // When the network utility reports a cmwap proxy, the connection goes through a
                // fixed HTTP proxy on port 80.
                if (NetworkUtil.isCmwapProxy(LauncherApplication.getInstance())) {
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
                    connection = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                configureConnection(connection, request);
                // Must follow configureConnection, because getOutputStream connects, and after
                // that setDoOutput and setRequestMethod can no longer be changed.
                writeBody(connection, request);
                // Sends the request if no body was written, then blocks until the status line
                // arrives.
                int code = connection.getResponseCode();
                response.code = code;
                StatsReporter.logDebug("HttpClient", "code --- " + code);
                // Only 2xx reads getInputStream. Other codes read getErrorStream, since
                // getInputStream throws for 4xx and 5xx statuses.
                if (200 <= code && code < 300) {
                    response.body =  readStream(connection);
                    StatsReporter.logDebug("HttpClient", "Data --- " + response.body);
                    response.success = true;
                } else {
                    response.errorBody = readErrorStream(connection);
                    StatsReporter.logDebug("HttpClient", "error --- " + response.errorBody);
                    response.messageRes = R.string.service_fail;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // SocketTimeoutException is an InterruptedIOException, so timeouts map to
                // socket_fail. Failed host lookups map to no_net, and every other IOException maps
                // to service_fail.
                if (e instanceof UnknownHostException) {
                    response.messageRes = R.string.no_net;
                } else if (e instanceof InterruptedIOException) {
                    response.messageRes = R.string.socket_fail;
                } else {
                    response.messageRes = R.string.service_fail;
                }
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Returns null when the connection has no error stream. Otherwise the lines are joined without
     * their line breaks.
     */
    private String readErrorStream(HttpURLConnection connection) throws IOException {
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        errorStream.close();
        return sb.toString();
    }

    /**
     * readLine strips line terminators, so a body of "a\nb" comes back as "ab". The text is
     * decoded with the platform default charset.
     */
    private String readStream(HttpURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        inputStream.close();
        return sb.toString();
    }

    /**
     * Writes nothing when encodeParams returns empty, so a POST without params or body sends no
     * request body. The text is encoded to bytes with the platform default charset.
     */
    private void writeBody(HttpURLConnection connection, Request request) throws IOException {
        if (request.method == HttpClient2.HttpMethod.POST || request.method == HttpClient2.HttpMethod.PUT) {
            String encodedParam = request.encodeParams();
            if (!TextUtils.isEmpty(encodedParam)) {
                OutputStream os = connection.getOutputStream();
                os.write(encodedParam.getBytes());
                os.flush();
                os.close();
            }
        }
    }
}
