package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's music content, given by its URL.
 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {

    public String musicUrl;
}
