// Stand-in for the pay service (com.pritatec.launcher.pay.manager.PayManager), which pays through
// payment SDKs that can't be had here: only the members the app calls. No payment is ever made:
// every order answers unpaid (-1), unless a test's own call (answerPaid) says otherwise. The
// wallet is read from the API server (launcher.api.host) with the signed-in session.
package com.pritatec.launcher.pay.manager;

import android.os.Handler;
import android.os.Looper;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.privoder.account.AppConfig;

/** Pays orders and reads the wallet; here every order ends unpaid. */
public class PayManager {
    private static boolean paid;

    private final PayCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state;
    private int amount;

    public PayManager(PayCallback callback) {
        this.callback = callback;
    }

    /** Only a test's own call: the next orders answer paid (true) or unpaid (false). */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /** -1 while a request runs, else 0. */
    public int getState() {
        return state;
    }

    /** The amount of the next order. */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    /** Pays the order by payType (0 Alipay, 1 WeChat); answers through onPayResult. */
    public void pay(int payType) {
        state = -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = 0;
                callback.onPayResult(paid ? 0 : -1);
            }
        });
    }

    /** Reads the wallet again; answers through onWalletLoaded. */
    public void refresh() {
        state = -1;
        Request request = new Request(ApiUrls.host + "/miliLauncher/" + ApiUrls.apiVersion + "/pay/wallet");
        request.addHeader("X-Session-ID", AppConfig.getSessionId());
        HttpClient2.execute(request, new HttpClient2.Callback() {
            @Override
            public void onSuccess(Object tag, String data) {
                state = 0;
                callback.onWalletLoaded(data);
            }

            @Override
            public void onError(Object tag, int code, int messageRes, String msg) {
                state = 0;
                callback.onWalletLoaded(null);
            }
        });
    }
}
