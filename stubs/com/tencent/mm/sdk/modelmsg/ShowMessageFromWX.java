package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK's request from WeChat to show a message in the app.
 */
public final class ShowMessageFromWX {

    private ShowMessageFromWX() {
    }

    /** WeChat asks the app to show {@code message}. */
    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
