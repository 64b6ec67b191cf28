// Stand-in for the pay module (com.pritatec.launcher.pay.core.PayManager), which pays through the
// WeChat Pay and Alipay SDKs that can't be had here: only the members the app calls. No payment
// is ever made: every order answers unpaid (failed).
package com.pritatec.launcher.pay.core;

/** Pays tips; here every order ends unpaid. */
public class PayManager {
    private static int orders;

    private final PayCallback callback;

    public PayManager(PayCallback callback) {
        this.callback = callback;
    }

    public void payByWechat(int amount) {
        pay("wechat", amount);
    }

    public void payByAlipay(int amount) {
        pay("alipay", amount);
    }

    private void pay(String channel, int amount) {
        String orderId = channel + "-" + amount + "-" + (++orders);
        callback.onPayFailed(orderId, -1);
    }
}
