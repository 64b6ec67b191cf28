/*
 * Runs twice. The first run, on its own thread, decodes id.src.jpg, parses id.data into texts,
 * sets read and posts itself to the loader's main-thread handler. The second run, now on the main
 * thread, finds read set and hands the bitmap and texts to the listener. The texts are read only
 * when the picture decoded and the data file exists.
 */
package com.pritatec.launcher.lockscreen_carousel.diy.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pritatec.launcher.lockscreen_carousel.diy.info.DIYTextInfo;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Reads a saved DIY lock screen in the background, then hands it to the listener on the main
 * thread.
 */
class DIYLoadTask implements Runnable {

    private final DIYLoader loader;
    private final String scheduleId;
    private boolean read;
    private Bitmap bitmap;
    private final ArrayList<DIYTextInfo> texts = new ArrayList<DIYTextInfo>();

    DIYLoadTask(DIYLoader loader, String scheduleId) {
        this.loader = loader;
        this.scheduleId = scheduleId;
    }

    @Override
    public void run() {
        // Second pass. It is skipped when release has nulled the listener.
        if (read) {
            if (loader.listener != null) {
                loader.listener.onLoaded(bitmap, texts);
            }
            return;
        }
        File folder = DIYLoader.folder();
        // When the picture file is missing or cannot be decoded, decodeFile gives null, and the
        // listener gets a null bitmap with an empty list.
        bitmap = BitmapFactory.decodeFile(new File(folder, scheduleId + ".src.jpg").getPath());
        File data = new File(folder, scheduleId + ".data");
        if (bitmap != null && data.exists()) {
            try {
                FileInputStream in = new FileInputStream(data);
                byte[] bytes = new byte[(int) data.length()];
                try {
                    int count = 0;
                    while (count < bytes.length) {
                        count += in.read(bytes, count, bytes.length - count);
                    }
                } finally {
                    in.close();
                }
                JSONArray array = new JSONArray(new String(bytes, "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    texts.add(DIYTextInfo.fromJson(array.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        read = true;
        // Posting this same object is what moves the second pass onto the main thread.
        loader.handler.post(this);
    }
}
