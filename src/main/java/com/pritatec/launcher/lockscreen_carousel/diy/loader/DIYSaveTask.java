/*
 * Runs twice, like DIYLoadTask. The first run, on a background thread, writes id.data, then
 * id.src.jpg if there is a bare picture, then id.jpg. It then sets written and posts itself to the
 * main-thread handler. The second run gives the listener path. path is set only after the last
 * write, so any exception leaves it null, which the listener reads as failure. Files written
 * before the failure stay on disk.
 */
package com.pritatec.launcher.lockscreen_carousel.diy.loader;

import android.graphics.Bitmap;

import com.pritatec.launcher.lockscreen_carousel.diy.info.DIYTextInfo;
import com.pritatec.launcher.util.FileUtils;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes a DIY lock screen in the background, then tells the listener on the main thread.
 */
class DIYSaveTask implements Runnable {

    private final DIYLoader loader;
    private final String scheduleId;
    private final Bitmap picture;
    private final Bitmap source;
    private final ArrayList<DIYTextInfo> texts;
    private boolean written;
    private String path;

    DIYSaveTask(DIYLoader loader, String scheduleId, Bitmap picture, Bitmap source, ArrayList<DIYTextInfo> texts) {
        this.loader = loader;
        this.scheduleId = scheduleId;
        this.picture = picture;
        this.source = source;
        this.texts = texts;
    }

    @Override
    public void run() {
        if (written) {
            if (loader.listener != null) {
                loader.listener.onSaved(path);
            }
            return;
        }
        File folder = DIYLoader.folder();
        // If the folder still does not exist, the first write throws and lands in the catch below.
        folder.mkdirs();
        try {
            JSONArray array = new JSONArray();
            for (DIYTextInfo info : texts) {
                array.put(info.toJson());
            }
            FileOutputStream out = new FileOutputStream(new File(folder, scheduleId + ".data"));
            try {
                out.write(array.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Without a bare picture, no src.jpg is written, so a later load of this id reports a
            // null bitmap.
            if (source != null) {
                FileUtils.saveBitmap(new File(folder, scheduleId + ".src.jpg").getPath(), source);
            }
            String picturePath = new File(folder, scheduleId + ".jpg").getPath();
            FileUtils.saveBitmap(picturePath, picture);
            // Set last, so a non-null path means that all three files were written.
            path = picturePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        written = true;
        // Posting this object sends the second pass, which reports the path, to the main thread.
        loader.handler.post(this);
    }
}
