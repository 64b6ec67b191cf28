package com.pritatec.launcher.pay;

import com.pritatec.launcher.pay.entity.PayOrderEvent;
import com.pritatec.launcher.pay.manager.PayCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the pay service's answers into the wallet screen's state: a payment's end becomes a
 * PayOrderEvent (0 paid, -1 failed, -2 cancelled), a refresh reads the wallet again.
 */
class WalletListener implements PayCallback {
    final WalletActivity activity;

    WalletListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySuccess(String orderId) {
        EventBus.getDefault().post(new PayOrderEvent(0));
    }

    @Override
    public void onPayFailed(String orderId, int code) {
        EventBus.getDefault().post(new PayOrderEvent(code));
    }

    @Override
    public void onRefreshed() {
        activity.hideLoading();
        new WalletLoader(activity).load();
    }
}
