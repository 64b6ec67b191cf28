/*
 * Collects launcher usage events as JSON entries in record.txt in the app's files directory,
 * uploads them, and sends a daily signed statistics request. Each report method builds a string
 * map keyed by "cmd" and passes it to sendEvent, which formats an entry and hands it to
 * RecordWriter on one background thread. RecordWriter starts an upload once the file reaches 2 KB,
 * and reportDaily uploads when no upload time has been stored since midnight. The file is reset by
 * writeRecordFile only after an upload succeeds, through RecordRetryCallback.
 */
package com.pritatec.launcher.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.network.http.client.HttpClient2;
import com.network.http.client.HttpClient2.BodyType;
import com.network.http.client.HttpClient2.Callback;
import com.network.http.client.HttpClient2.HttpMethod;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.model.ApiUrls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {

    /**
     * One background thread handles record writes, so entries posted to it are appended in the
     * order they were posted.
     */
    private static final HandlerThread handlerThread;

    static {
        handlerThread = new HandlerThread("launcher-KGLog");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Assigned in the static block above and bound to that thread's looper.
     */
    private static final Handler handler;

    /**
     * Pending timed events, keyed by event id: the start time in milliseconds as text, and the
     * package name. recordStart fills both maps and recordEnd removes both entries.
     */
    private static HashMap<String, String> startTimes = new HashMap<String, String>();
    private static HashMap<String, String> packageNames = new HashMap<String, String>();

    /**
     * Gates every log helper below; while it is false they print nothing.
     */
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void logErrorWithException(String tag, String msg, Exception exception) {
        if (enabled) {
            Log.e(tag, msg, exception);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void logWarnWithException(String tag, String msg, Exception exception) {
        if (enabled) {
            Log.w(tag, msg, exception);
        }
    }

    public static void logWarnException(String tag, Exception exception) {
        if (enabled) {
            Log.w(tag, exception);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void reportAppList(Context context,ArrayList<AppInfo> applicationList) {
        // The full app list is sent only on the first run, as reported by
        // AppUtils.checkAndMarkFirstRun. Later lists go through reportAppListUpdate with cmd
        // "105".
        boolean isFirstRun = AppUtils.checkAndMarkFirstRun(context);
        if (isFirstRun) {
            JSONArray appArray = new JSONArray();
            try {
                for (AppInfo item : applicationList) {
                    JSONObject appJson = new JSONObject();
                    appJson.put("app_name", item.name);
                    appJson.put("package_name", item.getPackageName());

                    appArray.put(appJson);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("cmd", "100");
                // The array text starts with "[", so sendEvent embeds it as raw JSON instead of
                // quoting it.
                params.put("app_list", appArray.toString());

                sendEvent(context, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void recordStart(Context context, String packageName, String eventId) {
        // A second start with the same event id replaces the earlier start time and package.
        packageNames.put(eventId, packageName);
        startTimes.put(eventId, Long.toString(System.currentTimeMillis()));
    }

    public static void recordEnd(Context context, String eventId) {
        // An end without a matching start is ignored.
        if (startTimes.get(eventId) != null && packageNames.get(eventId) != null) {
            String startTime = startTimes.remove(eventId);
            long time = Long.parseLong(startTime);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cmd", eventId);
            params.put("package_name", packageNames.remove(eventId));
            // For example, a start stored as "1000" and an end at 4500 ms give times "3500".
            long duration = System.currentTimeMillis() - time;
            params.put("times", Long.toString(duration));

            sendEvent(context, params);
        }
    }

    public static void reportAppListUpdate(Context context, ArrayList<AppInfo> allAppInfoList) {
        JSONArray appArray = new JSONArray();
        try {
            for (AppInfo item : allAppInfoList) {
                JSONObject appJson = new JSONObject();
                appJson.put("app_name", item.name);
                appJson.put("package_name", item.getPackageName());

                appArray.put(appJson);
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cmd", "105");
            params.put("app_list", appArray.toString());

            sendEvent(context, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends two separate entries, cmd "108" and cmd "109", with the same package and add fields.
     */
    public static void reportInstall(Context context, String packageName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cmd", "108");
        params.put("package_name", packageName);
        params.put("add", "1");

        sendEvent(context, params);

        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("cmd", "109");
        params1.put("package_name", packageName);
        params1.put("add", "1");

        sendEvent(context, params1);
    }

    public static void reportLaunchStart(Context context, String packageName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cmd", "110");
        params.put("package_name", packageName);
        params.put("start_time", Long.toString(System.currentTimeMillis()));

        sendEvent(context, params);
    }

    public static void reportEvent112(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cmd", "112");
        params.put("add", "1");

        sendEvent(context, params);
    }

    public static void reportEvent113(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cmd", "113");
        params.put("add", "1");

        sendEvent(context, params);
    }

    public static void reportEvent114(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cmd", "114");
        params.put("add", "1");

        sendEvent(context, params);
    }

    public static void reportEvent115(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cmd", "115");
        params.put("add", "1");

        sendEvent(context, params);
    }

    public static void reportEvent116(Context context, String packageName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cmd", "116");
        params.put("package_name", packageName);

        sendEvent(context, params);
    }

    /**
     * Formats the map as one JSON object by hand. Values beginning with "{" or "[" are written
     * raw, other values are wrapped in quotes as they are, and the key order follows HashMap
     * iteration.
     */
    public static void sendEvent(Context context, HashMap<String, String> params) {
        StringBuffer paramstr = new StringBuffer();
        paramstr.append("{");
        Iterator iter = params.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String strval = params.get(key);
            if ((strval.startsWith("{")) || (strval.startsWith("["))) {
                paramstr.append("\"" + key + "\":");
                paramstr.append(params.get(key));
                paramstr.append(",");
            } else {
                paramstr.append("\"" + key + "\":\"");
                paramstr.append(params.get(key));
                paramstr.append("\",");
            }
        }
        // Replaces the trailing comma with "},]}" so the text can overwrite the file's closing
        // "]}". For {cmd=112, add=1} the result is {"cmd":"112","add":"1"},]}, with the keys in
        // whatever order the map yields.
        paramstr.replace(paramstr.length() - 1, paramstr.length(), "},]}");

        Runnable runnable = new RecordWriter(context,paramstr);
        // When already on the record thread, runs the writer inline; otherwise posts it, so
        // RecordWriter always runs on that thread.
        if (handlerThread.getThreadId() == android.os.Process.myTid()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void writeRecordFile(Context context) throws IOException {
        StringBuffer paramstr = new StringBuffer();

        // The header of each new record file holds the hashed device id, the model, the SDK level
        // and an empty "value" array, whose closing "]}" RecordWriter later overwrites.
        paramstr.append("{").append("\"imei\":\"")
                .append(DeviceUtil.hashId(AppUtils.getDeviceId2(context).toString()))
                .append("\",\"phone_model\":\"")
                .append(DeviceUtil.getModel())
                .append("\",\"android_sdk\":\"")
                .append(DeviceUtil.getAndroidSdk())
                .append("\",\"value\":[]}");

        File recordFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath(), "record.txt");
        // Any existing file, including records not yet uploaded, is deleted before the header is
        // written. IO errors pass to the caller.
        if (recordFile.exists()) {
            recordFile.delete();
        }
        recordFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath(), "record.txt");
        FileWriter out = null;
        try {

            recordFile.createNewFile();
            out = new FileWriter(recordFile);
            out.write(paramstr.toString());
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
        }

    }

    public static void uploadRecordFile(Context context) {
        File recordFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath(), "record.txt");
        if (recordFile.exists()) {
            FileInputStream recordFileInputStream = null;
            try {
                recordFileInputStream = new FileInputStream(recordFile);
                // Reads the whole file in one call, with the buffer sized by available().
                byte[] records = new byte[recordFileInputStream.available()];
                recordFileInputStream.read(records);
                StringBuffer recordSb = new StringBuffer(new String(records));
                // Turns the trailing ",]}" into "]}" to close the array, so "[{a},]}" becomes
                // "[{a}]}". Math.max keeps the start index at zero or above for content shorter
                // than three characters.
                recordSb.replace(Math.max(recordSb.length() - ",]}".length(), 0), recordSb.length(), "]}");

                String mUrl = ApiUrls.onApiHost(context.getString(R.string.kg_log_url));

                Request request = new Request(mUrl, HttpMethod.POST);
                request.addParam("cmd", "104");
                request.addParam("chl", AppUtils.getUmengChannel(context));
                request.addParam("data", recordSb.toString());

                // The file is left in place here; RecordRetryCallback resets it only when the
                // request succeeds.
                Callback callback = new RecordRetryCallback(context);
                request.customHeaders= true;
                HttpClient2.execute(request, callback);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (recordFileInputStream != null) {
                    try {
                        recordFileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The upload time is stored whether or not the file was read or the request
                // started, so reportDaily does not upload again the same day.
                AppUtils.setReportEventTime(context,(new Date()).getTime());
            }
        }
    }

    public static void reportStatistics(Context context) {
        logDebug("stats", "commit reporStatisticalEvent");
        String mUrl = ApiUrls.statsResumeUrl;
        Request request = new Request(mUrl, HttpMethod.PUT, BodyType.JSON);
        TreeMap<String, String> headerParams = new TreeMap<String, String>();
        // The token is computed over imei and dateline (seconds since the epoch) before it is
        // added to the map, so it does not cover itself.
        headerParams.put("imei", DeviceUtil.hashId(AppUtils.getDeviceId2(context).toString()));
        headerParams.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        String token = TTTextUtil.signMap(headerParams);
        headerParams.put("token", token);
        request.setParams(headerParams);

        Callback callback = new ReportResponseCallback(context);
        HttpClient2.execute(request, callback);
    }

    public static void reportDaily(Context context) {
        long lastDateTime = AppUtils.getReportEventTime(context);

        Calendar currentTimeRecord = Calendar.getInstance();
        Calendar todayTimeRecord = Calendar.getInstance();
        // Start of today in local time, down to the second; the millisecond field keeps its
        // current value.
        todayTimeRecord.set(Calendar.YEAR, currentTimeRecord.get(Calendar.YEAR));
        todayTimeRecord.set(Calendar.MONTH, currentTimeRecord.get(Calendar.MONTH));
        todayTimeRecord.set(Calendar.DAY_OF_MONTH, currentTimeRecord.get(Calendar.DAY_OF_MONTH));
        todayTimeRecord.set(Calendar.HOUR_OF_DAY, 0);
        todayTimeRecord.set(Calendar.MINUTE, 0);
        todayTimeRecord.set(Calendar.SECOND, 0);

        // Uploads only when the stored upload time is earlier than that start. uploadRecordFile
        // already stores a time, and the next line stores it again.
        if (lastDateTime < todayTimeRecord.getTimeInMillis()) {
            uploadRecordFile(context);
            AppUtils.setReportEventTime(context,currentTimeRecord.getTimeInMillis());
        }

        long lastReportFirstDateTime = AppUtils.getReportFirstDateTime(context);
        // Statistics are sent again on each call until a reply with success set to true stores a
        // time from today.
        if (lastReportFirstDateTime < todayTimeRecord.getTimeInMillis()) {
            reportStatistics(context);
        }
    }
}
