package com.pritatec.launcher.lockscreen_carousel.diy.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.pritatec.launcher.lockscreen_carousel.diy.info.DIYTextInfo;
import com.pritatec.launcher.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads and writes the carousel's DIY lock screens off the main thread. Each one is kept under an
 * id in the DIY folder: the picture with its texts (id.jpg), the bare picture (id.src.jpg) and the
 * texts (id.data).
 */
public class DIYLoader {

    final Handler handler = new Handler(Looper.getMainLooper());
    DIYLoaderListener listener;

    public DIYLoader(DIYLoaderListener listener) {
        this.listener = listener;
    }

    static File folder() {
        return new File(FileUtils.diyDir, "carousel");
    }

    public void load(String scheduleId) {
        new Thread(new DIYLoadTask(this, scheduleId)).start();
    }

    /** Saves under a new id; the listener hears the picture's path. */
    public void save(Bitmap picture, Bitmap source, ArrayList<DIYTextInfo> texts) {
        new Thread(new DIYSaveTask(this, Long.toString(System.currentTimeMillis()), picture, source, texts)).start();
    }

    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
