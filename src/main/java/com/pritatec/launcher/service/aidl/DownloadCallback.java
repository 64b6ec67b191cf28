package com.pritatec.launcher.service.aidl;

import android.os.RemoteException;

/** Hears a theme or font download service's tasks: progress and result per key, and each install. */
public interface DownloadCallback {
    void onProgress(String key, float progress) throws RemoteException;

    /** code 200 when the download was installed, else the failure's code */
    void onResult(String key, int code) throws RemoteException;

    void onFinished() throws RemoteException;
}
