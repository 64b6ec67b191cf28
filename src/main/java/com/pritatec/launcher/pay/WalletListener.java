package com.pritatec.launcher.pay;

import com.google.gson.Gson;
import com.pritatec.launcher.pay.entity.PayOrderEvent;
import com.pritatec.launcher.pay.entity.WalletInfo;
import com.pritatec.launcher.pay.manager.PayCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the pay service's answers into the wallet screen's state: a payment's end becomes a
 * PayOrderEvent, the wallet read goes to the root page.
 */
class WalletListener implements PayCallback {
    final WalletActivity activity;

    WalletListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(int code) {
        EventBus.getDefault().post(new PayOrderEvent(code));
    }

    @Override
    public void onWalletLoaded(String data) {
        activity.hideLoading();
        WalletInfo wallet = null;
        try {
            wallet = data == null ? null : new Gson().fromJson(data, WalletInfo.class);
        } catch (RuntimeException e) {
            wallet = null;
        }
        activity.controller.onWalletLoaded(wallet);
    }
}
