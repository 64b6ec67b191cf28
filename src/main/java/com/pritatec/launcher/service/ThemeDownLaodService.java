/*
 * Downloads a theme package over HTTP, installs it through PluginManager and reports progress and
 * the outcome to bound clients. onStart registers a ThemeDownloadProgress in pendingTasks under
 * the package name and drops duplicate requests. The worker then runs onHandleIntent, which opens
 * the connection and hands the stream to downloadToFile. downloadToFile saves the file, installs
 * it and deletes it again. After the callbacks and, on success, a statistics report, the
 * pendingTasks entry is removed.
 */
package com.pritatec.launcher.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.service.aidl.DownloadCallback;
import com.pritatec.launcher.service.aidl.IDownloadService;
import com.pritatec.launcher.theme.model.ThemeInfo;
import com.pritatec.launcher.theme.plugin.PluginManager;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.TTTextUtil;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ThemeDownLaodService extends IntentService {

    final HashMap<String, ThemeDownloadProgress> pendingTasks = new HashMap<String, ThemeDownloadProgress>();

    protected DownloadCallback statusListener;
    protected DownloadCallback doneListener;
    public ThemeDownLaodService() {
        super("theme_downlaod_service");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        String packageName = intent.getStringExtra("PACKAGENAME");
        synchronized (pendingTasks) {
        // HashMap accepts a null key, so requests without a package name are also deduplicated
        // against each other.
        if (pendingTasks.containsKey(packageName)) {
            stopSelf(startId);
        } else {
            pendingTasks.put(packageName, new ThemeDownloadProgress());
            super.onStart(intent, startId);
        }
        }
    }

    private IDownloadService.Stub binder  = new ThemeDownloadBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder ;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        statusListener = null;
        doneListener = null;
        return super.onUnbind(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ThemeInfo themeInfo = intent.getParcelableExtra("THEMEINFO");
        // Any exception or a non-2xx status leaves this at 405; only downloadToFile's install
        // result can change it.
        int code = 405;
        int statusCode = 200;
        String packageName = themeInfo.packageName;
        HttpURLConnection conn=null;
        try {
            String url = themeInfo.downloadUrl;
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("GET");
            statusCode = conn.getResponseCode();
            // Only 2xx responses are read; for example, a 404 skips the download and reports 405.
            if(statusCode >= 200 && statusCode < 300) {
                InputStream inputStream = conn.getInputStream();
                int contentLength = conn.getContentLength();
                code = downloadToFile(url, inputStream, contentLength,packageName,intent);
            }
        }catch (Exception e) {

        }finally {
            // Runs whether or not the download succeeded, so the connection is released on every
            // path.
            if(conn!=null)
                conn.disconnect();
        }

        // Broadcast result status.
        DownloadCallback listener = statusListener;
        if (listener != null) {
            try {
                listener.onResult(packageName, code);
            } catch (RemoteException e) {
                // do nothing
            }
        }

        if(code == 200) {
            PluginManager.getInstance().addTheme(themeInfo);

            if (doneListener != null) {
                try {
                    doneListener.onFinished();
                } catch (Exception e) {
                }
            }

            reportTheme(themeInfo);
        }

        synchronized (pendingTasks) {
            pendingTasks.remove(packageName);
        }
    }

    //统计主题下载量
    private void reportTheme(ThemeInfo themeInfo) {
        // Themes with no positive topicId are never reported.
        if (themeInfo.topicId > 0) {
            Request request = new Request(ApiUrls.THEME_DOWNLOAD_STAT, HttpClient2.HttpMethod.POST, HttpClient2.BodyType.JSON);
            Map<String, String> data = new HashMap<String, String>();
            data.put("topic_id", String.valueOf(themeInfo.topicId));
            data.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("token", TTTextUtil.signMap(data));
            request.setParams(data);
            HttpClient2.execute(request, null);
        }
    }


    private int downloadToFile(String url, InputStream inputStream,int contentLength,String packageName,Intent intent) {
        final int BUFFER_SIZE = 8192;
        FileOutputStream out = null;


        // Keeps only the last path segment as the file name, so ".../a/theme.zip" is saved as
        // "theme.zip" in the theme directory.
        int index = url.lastIndexOf(File.separator);
        if(index >= 0)
        {
            url = url.substring(index+1,url.length());
        }
        File f = new File(FileUtils.themeDir,url);
        File dir = f.getParentFile();
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        try {
            // 网络下载
            int code ;
            out = new FileOutputStream(f);
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            float downloaded = 0.0f;
            ThemeDownloadProgress progress;
            synchronized (pendingTasks) {
                progress = pendingTasks.get(packageName);
            }
            // Relies on onStart having registered this package name; a missing entry throws here
            // and ends up as 405.
            progress.progress=0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
                downloaded += bytesRead;
                // Progress is only computed when the server sent a length: 4096 of 8192 bytes
                // gives 50. Otherwise it stays 0.
                if (contentLength > 0)
                    progress.progress = (downloaded * 100.0f / contentLength);

                //  Broadcast progress
                if (statusListener != null) {
                    try {
                         statusListener.onProgress(packageName, progress.progress);

                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
            //实例化
            PluginManager pm = PluginManager.getInstance();
            // installTheme must finish with the file before it returns, because the finally block
            // deletes it.
            code = (pm.installTheme(f, packageName));
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing or installing maps to the same 405 code that
            // onHandleIntent uses for failures.
            return 405;
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {

            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
            //删除文件
            f.delete();
        }

    }
    /**
     * Only the percentage is kept here; failures show up through the returned code instead of a
     * flag.
     */
    final class ThemeDownloadProgress {
        float progress;

        private ThemeDownloadProgress() {
        }
    }
}
