package com.pritatec.launcher.service.aidl;

import android.os.Binder;
import android.os.IBinder;

/** The binder interface of the theme and font download services. */
public interface IDownloadService {

    /** Receives the progress and result of every task; null stops it. */
    void setStatusListener(DownloadCallback listener);

    /** Hears each finished install; null stops it. */
    void setDoneListener(DownloadCallback listener);

    /** The progress (0 to 100) of the task with the key, or -1 when no such task is pending. */
    float getProgress(String key);

    /** The service side of the interface, handed out by onBind. */
    abstract class Stub extends Binder implements IDownloadService {
        /** The interface behind a binder of this process's service. */
        public static IDownloadService asInterface(IBinder binder) {
            return (IDownloadService) binder;
        }
    }
}
