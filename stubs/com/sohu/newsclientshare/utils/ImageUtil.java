package com.sohu.newsclientshare.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the news/share kit's image helper (not in this tree): decodes image bytes.
 */
public class ImageUtil {

	/** The bitmap the bytes hold, or null for none or undecodable bytes. */
	public static Bitmap Bytes2Bimap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
