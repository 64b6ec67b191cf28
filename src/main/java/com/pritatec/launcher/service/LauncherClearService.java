/*
 * Frees disk space at most once an hour on a worker thread. It deletes the entries in the data
 * directory that ExpiredFileFilter accepts, then trims the image cache directory once its direct
 * files exceed 80 MB. onStart decides whether a clean starts: only one runs at a time, and a start
 * arriving during a clean updates startId so that clean's final stopSelf covers it. The time of
 * the last finished clean is kept in a static field and in SharedPreferences. onDestroy sets
 * cancelled, which the deletion loops check between files, so the worker stops early and does not
 * record the time.
 */
package com.pritatec.launcher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.util.FileUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 清理下载的临时文件，不要让文件占用过多的空间
 */
public class LauncherClearService  extends Service implements Runnable {
    /**
     * 资源文件上限
     */
    private final long maxCacheSize = 80 * 1024 * 1024;
    /**
     * -1 means no clean is running. Otherwise this holds the newest start ID received during the
     * running clean, so that stopSelf(startId) ends the service only after that clean.
     */
    private volatile int startId = -1;
    /**
     * Static, so every service instance in the process shares it. -1 means it has not been read
     * from preferences yet; onStart then sees a huge interval and lets the worker load the stored
     * value.
     */
    private static long lastCleanTime = -1;
    /**
     * Written on the main thread and read by the worker; volatile makes the change visible between
     * loop steps.
     */
    private volatile boolean cancelled;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Makes clearExpiredFiles, trimToSize and deleteRecursively return at their next check,
        // and stops run from saving a clean time.
        cancelled = true;
        startId = -1;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY means the system does not recreate the service after killing it. The
        // super call runs onStart, where the real work is decided.
        return Service.START_NOT_STICKY;
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        // abs keeps the interval positive if the clock moved backwards since the last clean.
        long interval = Math.abs(System.currentTimeMillis() - lastCleanTime);
        // 60 * 60 * 1000 ms is one hour. Only one clean runs at a time; a start during a clean is
        // ended by that clean, any other start is stopped immediately.
        if (this.startId == -1 && interval > 60 * 60 * 1000) {
            // The first start an hour or more after the last clean stores its id and spawns the
            // worker.
            this.startId = startId;
            (new Thread(this)).start();
        } else if (this.startId != -1) {
            // A start during a clean only records the newer id, so stopSelf(startId) in run still
            // matches the latest request.
            this.startId = startId;
        } else {
            // Too soon since the last clean and none running: stop this start right away.
            stopSelf(startId);
        }
        super.onStart(intent, startId);
    }

    @Override
    public void run() {
        if (lastCleanTime == -1) {
            // Loaded once per process; the default 0 means no clean was ever recorded, which
            // always passes the hour check below.
            lastCleanTime = getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE).getLong("LAST_CLEAN_TIME", 0);
        }
        // Checked again with the stored time, because onStart may have seen only the unloaded -1.
        if ((Math.abs(System.currentTimeMillis() - lastCleanTime) > 60 * 60 * 1000)) {
            clearExpiredFiles();
            trimToSize();

            if (!cancelled) {
                long time = System.currentTimeMillis();
                // commit writes synchronously, which is acceptable here because this runs on the
                // worker thread.
                getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE).edit().putLong("LAST_CLEAN_TIME", time).commit();
                lastCleanTime = time;
            }
        }
        // Reads the field now, so the newest start id received during the clean is the one
        // stopped.
        stopSelf(startId);
    }

    private void clearExpiredFiles() {
        // Only the top-level entries of the data directory are filtered; a matching directory is
        // removed with everything inside it.
        File rootDir = new File(FileUtils.dataDir);

        if (rootDir.exists()) {
            final long now = System.currentTimeMillis();
            // The filter gets one "now" fixed before listing, so all entries are judged against
            // the same moment. listFiles returns null if the directory cannot be read.
            File[] expiredFiles = rootDir.listFiles(new ExpiredFileFilter(this, now));
            if (expiredFiles != null && expiredFiles.length != 0) {
                for (int i = 0;i < expiredFiles.length; i++) {
                    if (expiredFiles[i].isDirectory()) {
                        this.deleteRecursively(expiredFiles[i].getAbsolutePath());
                    } else {
                        expiredFiles[i].delete();
                    }
                    if (cancelled) {
                        return;
                    }
                }
            }
        }
    }

    private void trimToSize() {
        // Works on the image cache directory, a different root from clearExpiredFiles.
        File rootDir = new File(FileUtils.imageCacheDir);
        if (rootDir.exists()) {
            // Only files directly inside count, so subdirectories add nothing to this total and
            // deleting them does not lower it.
            long size = calculateSize(rootDir);
            if (size  > maxCacheSize) {
                File[] files = rootDir.listFiles();
                if (files != null && files.length != 0) {
                    // Deletion follows the order FileTimeComparator gives.
                    Arrays.sort(files, new FileTimeComparator(this));
                    for(int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            this.deleteRecursively(files[i].getAbsolutePath());
                        } else {
                            File file = files[i];
                            //删除的时候，把大小去掉
                            size -= file.length();
                            file.delete();
                        }
                        //降到上限的60%及以下后不再删除
                        if (size > maxCacheSize * 0.6 ) {
                            if (cancelled) {
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                }
            }

        }
    }

    /**
     * 计算目录下直接包含的文件大小
     *
     * @param rootDir 目录
     * @return 文件大小之和
     */
    public long calculateSize(File rootDir) {
        // Returns 0 for an empty or unreadable directory, since listFiles gives null or an empty
        // array.
        File[] files = rootDir.listFiles();
        long size = 0;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    size += files[i].length();
                }
            }
        }
        return size;
    }

    /**
     * 递归删除所有文件
     *
     * @param target  指定文件路径
     */
    public void deleteRecursively(String target) {
        // Depth first: children go before their parent so the directory is empty when deleted. A
        // cancel returns mid-tree and leaves the rest, including this directory.
        if (target != null) {

            File file = new File(target);
            if (file != null) {
                if (file.exists()) {
                    if (file.isDirectory()) {

                        File[] insideFile = file.listFiles();
                        if (insideFile != null) {
                            for (int i = 0; i < insideFile.length; i++) {
                                if (insideFile[i].isDirectory()) {
                                    deleteRecursively(insideFile[i].getAbsolutePath());
                                } else {
                                    insideFile[i].delete();
                                }
                                if (cancelled) {
                                    return;
                                }
                            }
                        }
                    }

                    // Runs for plain files and for directories whose children were all processed.
                    // A directory that still has contents is not removed.
                    file.delete();
                }
            }
        }
    }
}
