package com.alipay.share.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the Alipay share SDK's handle on Alipay.
 */
public interface IAPApi {

    boolean handleIntent(Intent intent, IAPAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
