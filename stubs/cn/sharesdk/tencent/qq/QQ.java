// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ): only the members the app uses.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** The QQ share platform: its name and its share parameters. */
public class QQ {
    public static final String NAME = "QQ";

    /** What to share on QQ. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
