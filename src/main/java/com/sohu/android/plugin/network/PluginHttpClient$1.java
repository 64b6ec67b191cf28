package com.sohu.android.plugin.network;

import c.ax;
import c.h;
import c.i;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Completion callback for the c.al path. Unlike BaseHttpClient$3, it never uses the client's
 * handler, so callbacks run on whichever thread invokes these methods.
 */
class PluginHttpClient$1 implements i {
    final PluginHttpClient client;
    final BaseHttpClient$HttpErrorCallBack errorCallBack;
    final BaseHttpClient$HttpSuccessCallBack successCallBack;

    PluginHttpClient$1(PluginHttpClient client, BaseHttpClient$HttpErrorCallBack errorCallBack,
            BaseHttpClient$HttpSuccessCallBack successCallBack) {
        this.client = client;
        this.errorCallBack = errorCallBack;
        this.successCallBack = successCallBack;
    }

    @Override
    public void onFailure(h call, IOException exception) {
        if (errorCallBack != null) {
            errorCallBack.onException(call.a().a().a(), exception);
        }
    }

    @Override
    public void onResponse(h call, ax response) throws IOException {
        // Nothing is read when no success callback is set.
        if (successCallBack != null) {
            try {
                // The body must be a JSON array, and a parse error goes to errorCallBack. An
                // IOException while reading propagates out of onResponse without reaching
                // errorCallBack.
                String string = response.f().e();
                JSONArray entity = new JSONArray(string);
                successCallBack.onResponse(call.a().a().a(), PluginHttpClient$PluginUpdateInfo.getPluginUpdateInfoArray(entity));
            } catch (JSONException e) {
                if (errorCallBack != null) {
                    errorCallBack.onException(call.a().a().a(), e);
                }
            }
        }
    }
}
