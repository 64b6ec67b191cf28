// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends.Wechat): only the members the app uses.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** The WeChat share platform: its name and its share parameters. */
public class Wechat {
    public static final String NAME = "Wechat";

    /** What to share on WeChat. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
