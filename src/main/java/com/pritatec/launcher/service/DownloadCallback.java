/*
 * Turns each state change of one download into notification work. Every notification is keyed by
 * the download's id, so several downloads keep separate notifications. Statuses 190 and 192 post
 * or refresh an ongoing progress notification titled with the app name, with the app icon when one
 * was given. Status 200 removes the notification and opens the package installer on the downloaded
 * file. Any other status only removes it.
 */
package com.pritatec.launcher.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.kk.framework.download.DownloadInfo;
import com.kk.framework.download.DownloadListener2;

import java.io.File;

/**
 * Follows one APK download of the download service: a progress notification with the app's name
 * and icon while it runs, the installer when it is done, and no notification once it stops.
 */
class DownloadCallback implements DownloadListener2 {
    final DownAPKService service;
    final Bitmap appIcon;
    final String appName;

    DownloadCallback(DownAPKService service, Bitmap appIcon, String appName) {
        this.service = service;
        this.appIcon = appIcon;
        this.appName = appName;
    }

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id is used to notify and to cancel, so a later status replaces or removes this
        // download's own notification.
        int id = (int) info._id;
        switch (info.state.status) {
            case 190:
            case 192:
                Notification.Builder builder;
                // From API 26 a notification needs a channel, so "apk_download" is created, named
                // after the app, before each builder is made.
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel("apk_download", appName,
                            NotificationManager.IMPORTANCE_LOW));
                    builder = new Notification.Builder(service, "apk_download");
                } else {
                    builder = new Notification.Builder(service);
                }
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentTitle(appName)
                        .setContentText(service.formatProgress((int) info.state.current_bytes, (int) info.state.total_bytes))
                        .setOngoing(true);
                if (appIcon != null) {
                    builder.setLargeIcon(appIcon);
                }
                manager.notify(id, builder.build());
                break;
            case 200:
                manager.cancel(id);
                // Asks the system to open the downloaded file as an APK, which brings up the
                // installer.
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(info.file_path)), "application/vnd.android.package-archive");
                // Required because the activity is started from a service context, which has no
                // task of its own.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(install);
                break;
            default:
                manager.cancel(id);
                break;
        }
    }
}
