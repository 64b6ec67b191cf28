package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Alipay share SDK's image content: the image's bytes or its path / URL.
 */
public class APImageObject implements APMediaMessage.IMediaObject {

    public byte[] imageData;
    public String imagePath;

    /** The bitmap as JPEG bytes; recycles it when asked. */
    public byte[] BMPToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
