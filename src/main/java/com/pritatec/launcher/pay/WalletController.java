package com.pritatec.launcher.pay;

import android.view.MotionEvent;

import com.pritatec.launcher.pay.entity.WalletInfo;

/**
 * The root page of the wallet screen: it shows what the wallet holds and hears touches made while
 * a request runs.
 */
interface WalletController {
    void handleTouchEvent(MotionEvent ev);

    /** The wallet came from the server; null when it could not be read. */
    void onWalletLoaded(WalletInfo wallet);
}
