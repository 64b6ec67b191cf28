// Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments.WechatMoments): only the members the app uses.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** The WeChat Moments share platform: its name and its share parameters. */
public class WechatMoments {
    public static final String NAME = "WechatMoments";

    /** What to share on WeChat Moments. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
