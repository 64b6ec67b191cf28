// Stand-in for Umeng's update SDK (com.umeng.update.UmengUpdateAgent), which can't be had here:
// only the members the app calls. update() asks the stand-in API server's version-check endpoint
// (<launcher.api.host>/miliLauncher/v1/check/version?package=..&version_code=..) and answers through
// the listener on the main thread; without launcher.api.host it answers 3 (check failed) at once.
// It has no popup of its own. Downloads come only from the launcher.api.host server.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Checks the stand-in server for a newer version, downloads it and starts its install. */
public class UmengUpdateAgent {
    static final int STATUS_YES = 0;
    static final int STATUS_NO = 1;
    static final int STATUS_TIMEOUT = 3;

    private static volatile UmengUpdateListener listener;

    /** The stand-in never pops up a dialog; results go to the listener only. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /** The stand-in checks on any network. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Starts a version check; its result reaches the listener set at the time it arrives. */
    public static void update(Context context) {
        String host = System.getProperty("launcher.api.host");
        if (host == null || host.isEmpty()) {
            deliver(STATUS_TIMEOUT, null);
            return;
        }
        String packageName = context.getPackageName();
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            // unknown own version: any published version counts as newer
        }
        new UpdateCheckThread(host + "/miliLauncher/v1/check/version?package=" + Uri.encode(packageName)
                + "&version_code=" + versionCode).start();
    }

    /** Downloads the update's file (only from the launcher.api.host server) to downloadedFile's place. */
    public static void startDownload(Context context, UpdateResponse response) {
        String host = System.getProperty("launcher.api.host");
        if (response == null || response.path == null || host == null || host.isEmpty()
                || !response.path.startsWith(host)) {
            return;
        }
        new UpdateDownloadThread(response.path, fileFor(context, response)).start();
    }

    /** Opens the package installer on a downloaded file. */
    public static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The update's file when it has been downloaded, else null. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        if (response == null) {
            return null;
        }
        File file = fileFor(context, response);
        return file.exists() ? file : null;
    }

    static File fileFor(Context context, UpdateResponse response) {
        String name = response.new_md5 != null && !response.new_md5.isEmpty() ? response.new_md5 : response.version;
        return new File(new File(context.getCacheDir(), "umeng_update"), name + ".apk");
    }

    static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    static void deliver(int status, UpdateResponse response) {
        new Handler(Looper.getMainLooper()).post(new UpdateResultRunnable(status, response));
    }

    /** The listener set now (null after setUpdateListener(null)). */
    static UmengUpdateListener listener() {
        return listener;
    }
}
