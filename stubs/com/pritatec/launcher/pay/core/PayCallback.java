// Stand-in for the pay module's callback (com.pritatec.launcher.pay.core), whose WeChat Pay /
// Alipay SDK side can't be had here: only the members the app uses.
package com.pritatec.launcher.pay.core;

/** Hears how a payment ended. */
public interface PayCallback {
    /** The order was paid. */
    void onPaySuccess(String orderId);

    /** The order was not paid: -1 failed, -2 cancelled. */
    void onPayFailed(String orderId, int code);
}
