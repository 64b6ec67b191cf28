package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's response base: Alipay's answer to a request
 * (0 done, -2 cancelled, -3 failed, -4 denied).
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
