package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's response base: WeChat's answer to a request.
 */
public abstract class BaseResp {

    /** Result codes of a response. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
