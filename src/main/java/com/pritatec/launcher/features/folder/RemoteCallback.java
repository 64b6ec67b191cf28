package com.pritatec.launcher.features.folder;

import android.text.TextUtils;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.apps.AppEntry;
import com.pritatec.launcher.util.FileUtils;

import java.util.ArrayList;

/**
 * The market list has come: it is kept in the folder's cache file, and the folder shows it from
 * there. A failed request leaves the cached list as it is.
 */
class RemoteCallback implements HttpClient2.Callback {
    final FolderMarket folder;

    RemoteCallback(FolderMarket folder) {
        this.folder = folder;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        FileUtils.writeStringToFile(data, folder.marketPath);
        folder.refreshApps(new ArrayList<AppEntry>(0), false);
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
    }
}
