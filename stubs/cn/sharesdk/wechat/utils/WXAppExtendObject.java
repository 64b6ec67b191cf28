// Stand-in for ShareSDK's WeChat app-extension media (cn.sharesdk.wechat.utils.WXAppExtendObject):
// only the member the app reads.
package cn.sharesdk.wechat.utils;

/** Media object carrying app-defined extra information. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
