package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Alipay share SDK's factory of {@link IAPApi} handles. Alipay is not here: no
 * Alipay intent ever arrives, and a request is answered, on the main thread, to the handler last
 * given to handleIntent as a failed send (-3).
 */
public final class APAPIFactory {

    private APAPIFactory() {
    }

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            private IAPAPIEventHandler handler;

            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                this.handler = handler;
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                final IAPAPIEventHandler target = handler;
                if (target == null) {
                    return false;
                }
                final SendMessageToZFB.Resp resp = new SendMessageToZFB.Resp();
                resp.errCode = -3;
                resp.errStr = "Alipay is not reachable";
                resp.transaction = req.transaction;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        target.onResp(resp);
                    }
                });
                return false;
            }
        };
    }
}
