// Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils.WXMediaMessage): only the members
// the app reads.
package cn.sharesdk.wechat.utils;

/** A WeChat message and its media object. */
public class WXMediaMessage {
    public IMediaObject mediaObject;

    /** The media a message carries. */
    public interface IMediaObject {
    }
}
