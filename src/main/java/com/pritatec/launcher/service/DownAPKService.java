/*
 * Downloads APK files in the background when started with an intent whose "file_url" extra is set.
 * The service owns one DownloadManager and hands it to the application in onCreate, so other
 * components reach the same instance. Each start derives a file name from the URL and uses it to
 * check for a running download. If one is running it only shows a toast; otherwise it starts a
 * download with a DownloadCallback that carries the app's icon and name.
 */
package com.pritatec.launcher.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.kk.framework.download.DownloadManager;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.FileNameParser;
import com.pritatec.launcher.util.ToastUtil;

import java.text.DecimalFormat;

/**
 * 下载apk的service
 */
public class DownAPKService extends Service {

    /**
     * 下载中心
     */
    private DownloadManager downloader = new DownloadManager();

    /**
     * 下载进度 xx%
     *
     * @param currentSize 已下载大小
     * @param totalSize   总大小
     * @return 百分比字符串
     */
    final String formatProgress(int currentSize, int totalSize) {
        // Two decimal places on a percent pattern, so 512 of 2048 gives 0.25 and formats as
        // "25.00%".
        DecimalFormat format = new DecimalFormat("0.00%");
        // Multiplying by 1.0 first makes this a double division; plain int division would give 0
        // for any partial download.
        double d = 1.0 * currentSize / totalSize;
        return format.format(d);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((LauncherApplication) getApplication()).setDownloadManager(downloader);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null on a restart, and a missing "file_url" ends the start with no
        // download. The other extras are passed on even if null.
        if (intent != null) {
            String fileUrl = intent.getStringExtra("file_url");
            if (fileUrl != null) {
                String packageName = intent.getStringExtra("target_name");
                String appName = intent.getStringExtra("app_name");
                Bitmap appIcon = intent.getParcelableExtra("app_icon");
                startDownload(fileUrl, packageName, appName, appIcon);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     *
     * @param url         文件下载的url
     * @param packageName 目标包名
     * @param appName     要下载应用的名称
     * @param appIcon     应用图标
     */
    private void startDownload(String url, final String packageName, final String appName,
                               final Bitmap appIcon) {
        FileNameParser parser = new FileNameParser();
        // The parsed file name is the key for the duplicate check and for the download itself, so
        // two URLs that parse to the same name count as one download.
        String fileName = parser.getFileName(url);
        if (downloader.isDownloading(fileName)) {
            // A download already running under this name only shows the app name plus a notice; no
            // second download starts.
            ToastUtil.showToastText(getBaseContext(), (appName + getString(R.string.already_downloading))).show();
        } else {
            ToastUtil.showToastRes(getBaseContext(), R.string.downloading).show();
            // The callback gets this service, the icon and the name, so it can report on this
            // download.
            downloader.download(fileName, url, packageName, new DownloadCallback(this, appIcon, appName));
        }
    }
}
