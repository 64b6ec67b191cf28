/*
 * Handles the reply to the daily statistics request. When the JSON body has "success" set to true,
 * it stores the current time as the report time that StatsReporter.reportDaily compares with the
 * start of the day. An empty body, a false flag, or a missing or malformed field stores nothing,
 * so the request is sent again on the next daily check.
 */
package com.pritatec.launcher.util;

import android.content.Context;
import android.text.TextUtils;

import com.network.http.client.HttpClient2;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportResponseCallback implements HttpClient2.Callback {
    final Context context;
    ReportResponseCallback(Context context){
        this.context = context;
    }
    @Override
    public void onError(Object tag, int type, int code, String e) {
    }

    @Override
    public void onSuccess(Object tag, String responseInfo) {
        if (TextUtils.isEmpty(responseInfo)) {
            // can't resolve the response,retry when next commit.
        } else {
            JSONObject content = null;
            try {
                content = new JSONObject(responseInfo);
                if (content.getBoolean("success")) {
                    AppUtils.setReportFirstDateTime(context, (new Date()).getTime());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
