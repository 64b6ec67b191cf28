/*
 * What the loader draws into: a view or a callback that stores tags by resource id, reports its
 * size and shows the placeholders or the result. BitmapLoader reads the url, flag, options and
 * disk-path tags from it.
 */
package com.pritatec.launcher.imageload;

import com.pritatec.launcher.imageload.ImageLoader.ImageLoadError;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageTarget {
	/**
	 * 设置ImageView占位图片
	 */
	void setLoadingDrawable(Drawable drawable);

	/**
	 * 设置显示的失败时图
	 */
	void setFailedDrawable(Drawable drawable);

	/**
	 * 异步执行任务
	 */
	boolean deferUntilLaidOut(ImageLoadError request);

	Object getTag(int id);

	void setTag(int id, Object data);

	/**
	 * 获取Target默认宽
	 */
	float getTargetWidth();

	/**
	 * 获取Target默认高
	 */
	float getTargetHeight();

	void setBitmap(Bitmap bitmap);

	boolean isAttachedCompat();
}
