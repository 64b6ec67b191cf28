package com.pritatec.launcher.scanphoto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scans the device's pictures (MediaStore) into folders off the main thread and hands the picker's
 * choices to its host. The select mode comes from the intent's "intent_data_selected_type": 1 picks
 * several pictures, 2 shows a folder as a grid, anything else picks one from a list.
 */
public class PhotoScanner {
    final Activity activity;
    final PhotoScanCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int selectMode;

    public <T extends Activity & PhotoScanCallback> PhotoScanner(T host) {
        activity = host;
        callback = host;
        selectMode = host.getIntent().getIntExtra("intent_data_selected_type", 0);
    }

    public int getSelectMode() {
        return selectMode;
    }

    /** Lists the pictures by folder on a worker thread; the host gets them on the main thread. */
    public void startScan() {
        new Thread(new PhotoScanTask(this)).start();
    }

    ArrayList<PhotoDir> scan() {
        Map<String, PhotoDir> dirs = new LinkedHashMap<String, PhotoDir>();
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                String dirPath = parent == null ? "/" : parent.getPath();
                PhotoDir dir = dirs.get(dirPath);
                if (dir == null) {
                    dir = new PhotoDir(parent == null ? dirPath : parent.getName(), dirPath);
                    dirs.put(dirPath, dir);
                }
                dir.photos.add(path);
            }
            cursor.close();
        }
        return new ArrayList<PhotoDir>(dirs.values());
    }

    void deliver(ArrayList<PhotoDir> dirs) {
        handler.post(new DirsLoadedRunnable(this, dirs));
    }

    public void openDir(PhotoDir dir) {
        callback.openDir(dir.name, dir.photos);
    }

    public void pick(String path) {
        callback.onPhotoPicked(path);
    }

    public void pickAll(ArrayList<String> paths) {
        callback.onPhotosPicked(paths);
    }
}
