// Stand-in for the pay service's callback (com.pritatec.launcher.pay.manager), whose payment SDKs
// can't be had here: only the members the app uses.
package com.pritatec.launcher.pay.manager;

/** Hears how a payment ended and what the wallet holds. */
public interface PayCallback {
    /** How a payment ended: 0 paid, -1 failed, -2 cancelled. */
    void onPayResult(int code);

    /** The wallet as the server answered it (JSON), or null when it could not be read. */
    void onWalletLoaded(String data);
}
