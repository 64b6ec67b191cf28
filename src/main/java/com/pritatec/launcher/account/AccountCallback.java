package com.pritatec.launcher.account;

import com.network.http.client.HttpClient2;

/**
 * Passes the account server's answer to the sign-in manager; the request's tag is its action.
 */
class AccountCallback implements HttpClient2.Callback {
    final LoginManager2 manager;

    AccountCallback(LoginManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        manager.onAnswer(((Integer) tag).intValue(), data);
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        manager.onFailure(((Integer) tag).intValue(), messageRes);
    }
}
