package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's receiver of Alipay's requests and answers.
 */
public interface IAPAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
