// Stand-in for the wallet pay module (com.pritatec.launcher.pay.manager.PayManager), which pays
// in 米票 through the WeChat Pay / Alipay SDKs that can't be had here: only the members the app
// calls. No payment is ever made: every order answers unpaid (onPayFailed, -1), unless a test's
// own call to answerPaid(true) makes it answer paid.
package com.pritatec.launcher.pay.manager;

/** Pays orders (wallet top-ups, paid wallpapers); here every order ends unpaid. */
public class PayManager {
    private static int orders;
    private static boolean answerPaid;

    private final PayCallback callback;
    /** 0 idle, -1 while a request runs. */
    private int state;

    public PayManager(PayCallback callback) {
        this.callback = callback;
    }

    /** Buys an item (a paid wallpaper) and reports the end of the order to callback. */
    public static void startPay(PayCallback callback) {
        new PayManager(callback).pay(0, 0);
    }

    /** For tests only: makes the following orders answer paid (true) or unpaid (false). */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    public int getState() {
        return state;
    }

    /** Pays amount with the given pay type. */
    public void pay(int payType, int amount) {
        state = -1;
        String orderId = "order-" + payType + "-" + amount + "-" + (++orders);
        state = 0;
        if (answerPaid) {
            callback.onPaySuccess(orderId);
        } else {
            callback.onPayFailed(orderId, -1);
        }
    }

    /** Reads the wallet's records again; there are none here. */
    public void refresh() {
        state = 0;
        callback.onRefreshed();
    }
}
