/*
 * Sends a one-off POST on the caller's thread without going through HttpClient2, using fixed
 * 7-second timeouts, and returns the response text or null. defaultHeaders builds a header map
 * close to HttpClient2's defaults, but with a plain application/json Content-Type, for callers to
 * pass into postRequest.
 */
package com.network.http.client;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.StatsReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

    /**
     * Returns a new HashMap on each call, so callers can add or replace entries. Headers built
     * from it are sent in no fixed order.
     */
    public static Map<String, String> defaultHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Charset", "UTF-8");
        headers.put("Content-Type", "application/json");
        headers.put("X-API-ID", "android/" + LauncherApplication.getInstance().getCachedPackageName() + "/" + "360" + "/" + "debug");
        headers.put("language", AppUtils.getLanguage(LauncherApplication.getInstance()));
        return headers;
    }

    /**
     * Returns the body only when the status is 201 Created. Any other status, and any IOException
     * (including a malformed URL, an unknown host or a refused connection), gives null after
     * logging.
     */
    public static String postRequest(String strUrlPath, Map<String, String> headers, String body) {
        String resultStr = "";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrlPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(7000);
            urlConnection.setReadTimeout(7000);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    urlConnection.addRequestProperty(key, headers.get(key));
                }
            }
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.connect(); // 建立连接
            // 写如果body参数不为空则将参数传入
            if (body != null) {
                // PrintWriter encodes with the platform default charset. A null body skips this
                // step, but an empty string still opens the output stream.
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.write(body);
                out.flush();
                out.close();
            }
            // HttpURLConnection keeps the status after the first getResponseCode call, so the
            // later calls below read the stored value instead of sending again.
            boolean isSucess = urlConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED;
            StatsReporter.logDebug("httputils", "code = " + urlConnection.getResponseCode());
            if (isSucess) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String readLine = "";
                while ((readLine = bufferedReader.readLine()) != null) {
                    // Lines are joined without their line breaks.
                    resultStr += readLine;
                }
                return resultStr;
            } else if (urlConnection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {

                return null;
            } else {

                return null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            StatsReporter.logError("httputils", "MalformedURLException");
            return null;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            StatsReporter.logError("httputils", "UnknownHostException");
            return null;
        } catch (ConnectException e) {
            e.printStackTrace();
            StatsReporter.logError("httputils", "ConnectException");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            StatsReporter.logError("httputils", "IOException");
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
