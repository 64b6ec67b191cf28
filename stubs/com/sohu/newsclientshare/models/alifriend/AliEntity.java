package com.sohu.newsclientshare.models.alifriend;

import com.sohu.newsclientshare.models.wx.WXEntity;

/**
 * Stand-in for the news/share kit's Alipay share record (not in this tree): what the starting intent asks to share,
 * the same fields as the WeChat share record.
 */
public class AliEntity extends WXEntity {
}
