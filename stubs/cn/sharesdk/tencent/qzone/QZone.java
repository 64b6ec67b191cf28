// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone.QZone): only the members the app uses.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** The QZone share platform: its name and its share parameters. */
public class QZone {
    public static final String NAME = "QZone";

    /** What to share on QZone. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
