/*
 * After the record file uploads successfully, resets the file to an empty record through
 * StatsReporter.writeRecordFile. Errors do nothing, so the pending records stay on disk for the
 * next upload.
 */
package com.pritatec.launcher.util;

import android.content.Context;

import com.network.http.client.HttpClient2;

import java.io.IOException;

final class RecordRetryCallback implements HttpClient2.Callback {
    final Context context;

    RecordRetryCallback(Context context){
        this.context = context;
    }

    @Override
    public void onError(Object tag, int type, int code, String e) {
    }

    @Override
    public void onSuccess(Object tag, String responseInfo) {
        try {
            StatsReporter.writeRecordFile(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
