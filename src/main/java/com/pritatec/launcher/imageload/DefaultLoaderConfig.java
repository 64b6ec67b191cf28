/*
 * Default config that keeps the base sizes and returns application drawables for the loading and
 * failed states.
 */
package com.pritatec.launcher.imageload;

import android.graphics.drawable.Drawable;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;

class DefaultLoaderConfig extends ImageLoader.LoaderConfig {

	final ImageLoader loader;

	DefaultLoaderConfig(ImageLoader loader) {
		// LoaderConfig is an inner class of ImageLoader, so its constructor needs the enclosing
		// instance.
		loader.super();
		this.loader = loader;
	}

	@Override
	protected Drawable loadingDrawable() {
		return LauncherApplication.getInstance().getResources().getDrawable(R.drawable.broswer_informationlist_item_bg);
	}

	@Override
	protected Drawable failedDrawable() {
		return LauncherApplication.getInstance().getResources().getDrawable(R.drawable.bitmap_loadfail);
	}
}
