// Stand-in for the wallet pay module's callback (com.pritatec.launcher.pay.manager), whose
// WeChat Pay / Alipay side can't be had here: only the members the app uses.
package com.pritatec.launcher.pay.manager;

/** Hears how a payment or a wallet refresh ended. */
public interface PayCallback {
    /** The order was paid. */
    void onPaySuccess(String orderId);

    /** The order was not paid: -1 failed, -2 cancelled. */
    void onPayFailed(String orderId, int code);

    /** The wallet's records were read again. */
    default void onRefreshed() {
    }
}
