package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's share request (to a friend or to the life circle) and its
 * answer.
 */
public final class SendMessageToZFB {

    private SendMessageToZFB() {
    }

    /** Shares {@code message} to {@code scene}. */
    public static class Req extends BaseReq {
        public static final int APSceneSession = 0;
        public static final int APSceneTimeline = 1;

        public APMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 1;
        }
    }

    /** Alipay's answer to a share. */
    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 1;
        }
    }
}
