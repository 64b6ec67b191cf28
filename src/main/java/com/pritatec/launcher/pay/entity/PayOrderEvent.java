package com.pritatec.launcher.pay.entity;

/**
 * Immutable payment result event; WalletActivity handles codes 0, -1 and -2.
 */
public class PayOrderEvent {
    public final int code;

    public PayOrderEvent(int code) {
        this.code = code;
    }
}
