package com.pritatec.launcher.support;

import com.network.http.client.HttpClient2;

/** For requests whose answer nobody waits for: success and failure are let go. */
public class SimpleRequestCallback implements HttpClient2.Callback {
    @Override
    public void onSuccess(Object tag, String data) {
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
    }
}
