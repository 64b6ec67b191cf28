/*
 * Base for a computation over a bitmap: the subclass supplies compute, and run applies it to the
 * bitmap given at construction.
 */
package com.pritatec.launcher.ui.color;

import android.graphics.Bitmap;

public abstract class BitmapProcessor<T> {
	protected Bitmap bitmap;

	protected BitmapProcessor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	protected abstract T compute(Bitmap bitmap);

	public T run() {
		return compute(bitmap);
	}
}
