/*
 * LRU bitmap cache measured in bytes: each entry counts its row bytes times its height, so maxSize
 * is a byte budget.
 */
package com.pritatec.launcher.imageload;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapMemoryCache extends LruCache<String, Bitmap> {

	final ImageLoader loader;

	BitmapMemoryCache(ImageLoader loader, int maxSize) {
		super(maxSize);
		this.loader = loader;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return sizeOfBitmap(key, bitmap);
	}

	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
