/*
 * Per-target scale type and load flags, both stored as tags on the target and read by BitmapLoader
 * when decoding and building cache keys.
 */
package com.pritatec.launcher.imageload;

import android.widget.ImageView;

import com.pritatec.launcher.R;

public class ImageDisplayOptions {
	public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	/** The wallpaper's horizontal offset, set together with load flag 16. */
	public long offset;

	/**
	 * Sets or clears flag bits in the load-param tag: with 1 stored, setting 4 stores 5, and then
	 * clearing 1 stores 4.
	 */
	public static void setLoadFlag(ImageTarget view, int flag, boolean enable) {
		int param = 0;
		Integer integer = (Integer) view.getTag(R.id.asynctask_load_param);
		if (integer != null) {
			param = integer;
		}
		if (enable) {
			param |= flag;
		} else {
			param &= ~flag;
		}
		view.setTag(R.id.asynctask_load_param, param);
	}

	public static void setOptions(ImageTarget target, ImageDisplayOptions displayOptions) {
		target.setTag(R.id.asynctask_load_options, displayOptions);
	}
}
