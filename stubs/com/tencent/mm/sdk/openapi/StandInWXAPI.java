package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in WeChat handle: WeChat counts as installed when its package is, but no request reaches
 * it. A request sent while WeChat is installed is answered, on the main thread, to the handler
 * last given to {@link #handleIntent} as a failed send ({@code ERR_SENT_FAILED}); no WeChat
 * intent ever arrives, so handleIntent hands nothing on.
 */
class StandInWXAPI implements IWXAPI {

    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;
    private IWXAPIEventHandler handler;

    StandInWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean registerApp(String appId) {
        return isWXAppInstalled();
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        this.handler = handler;
        return false;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        final IWXAPIEventHandler target = handler;
        Log.w("WXAPI", "sendReq " + req.transaction + ": WeChat is not reachable");
        if (!isWXAppInstalled() || target == null) {
            return false;
        }
        final BaseResp resp = req instanceof SendAuth.Req ? new SendAuth.Resp() : new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        resp.errStr = "WeChat is not reachable";
        resp.transaction = req.transaction;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onResp(resp);
            }
        });
        return false;
    }

    @Override
    public void detach() {
        handler = null;
    }
}
