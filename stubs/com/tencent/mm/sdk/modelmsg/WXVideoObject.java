package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's video content, given by its URL.
 */
public class WXVideoObject implements WXMediaMessage.IMediaObject {

    public String videoUrl;
}
