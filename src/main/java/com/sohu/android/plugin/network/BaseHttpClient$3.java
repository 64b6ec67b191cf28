package com.sohu.android.plugin.network;

/**
 * Task submitted by REQUEST. Any exception, including the redirect RuntimeExceptions, goes to
 * errorCallBack. With no errorCallBack, it is dropped.
 */
class BaseHttpClient$3 implements Runnable {
    final BaseHttpClient client;
    final BaseHttpClient$Request request;

    BaseHttpClient$3(BaseHttpClient client, BaseHttpClient$Request request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            Object response = BaseHttpClient.executeRequest(client, request);
            if (request.successCallBack != null) {
                // Without a handler, callbacks run on the executor thread. The URL reported is the
                // last one reached after redirects.
                if (client.handler == null) {
                    request.successCallBack.onResponse(request.url, response);
                } else {
                    client.handler.post(new BaseHttpClient$3$1(this, response));
                }
            }
        } catch (Exception e) {
            if (request.errorCallBack != null) {
                if (client.handler == null) {
                    request.errorCallBack.onException(request.url, e);
                } else {
                    client.handler.post(new BaseHttpClient$3$2(this, e));
                }
            }
        }
    }
}
