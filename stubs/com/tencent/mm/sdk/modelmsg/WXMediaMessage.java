package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's shared message: title, description, thumbnail and content.
 */
public class WXMediaMessage {

    /** The content of a message (web page, image, music, video). */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
