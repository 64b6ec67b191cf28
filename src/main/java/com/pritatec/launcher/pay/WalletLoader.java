package com.pritatec.launcher.pay;

import com.google.gson.Gson;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.pay.entity.WalletInfo;
import com.pritatec.launcher.privoder.account.AppConfig;

/**
 * Reads the signed-in user's wallet (balance and cash records) from the server for the wallet
 * screen's root page, with the loading dialog up meanwhile.
 */
class WalletLoader implements HttpClient2.Callback {
    final WalletActivity activity;

    WalletLoader(WalletActivity activity) {
        this.activity = activity;
    }

    void load() {
        activity.showLoading();
        Request request = new Request(ApiUrls.host + "/miliLauncher/" + ApiUrls.apiVersion + "/pay/wallet");
        request.addHeader("X-Session-ID", AppConfig.getSessionId());
        HttpClient2.execute(request, this);
    }

    @Override
    public void onSuccess(Object tag, String data) {
        WalletInfo wallet;
        try {
            wallet = new Gson().fromJson(data, WalletInfo.class);
        } catch (RuntimeException e) {
            wallet = null;
        }
        activity.hideLoading();
        activity.controller.onWalletLoaded(wallet);
    }

    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
        activity.hideLoading();
        activity.controller.onWalletLoaded(null);
    }
}
