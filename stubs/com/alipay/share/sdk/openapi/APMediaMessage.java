package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's shared message: title, description, thumbnail and content.
 */
public class APMediaMessage {

    /** The content of a message (web page, image). */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public String thumbUrl;
    public IMediaObject mediaObject;
}
