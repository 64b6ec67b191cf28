package com.pritatec.launcher.account;

import com.network.http.client.HttpClient2;
import com.pritatec.launcher.util.Logger;

/**
 * Hears the answer to a praise or unpraise of a wallpaper. The detail page counts the praise
 * before sending, so the answer is only logged.
 */
public class PraiseResponseHandler implements HttpClient2.Callback {

    @Override
    public void onSuccess(Object tag, String data) {
        Logger.log("Praise", data);
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        Logger.log("Praise", "failed " + code + " " + msg);
    }
}
