package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's request base: a request an app sends to Alipay.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
