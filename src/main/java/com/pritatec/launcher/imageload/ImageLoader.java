/*
 * Process-wide entry point that owns the memory cache and the BitmapLoader and puts a layout
 * deferral in front of loading. load defers the request for a target that has no width yet, if the
 * target accepts it, and otherwise loads at once. The other methods cancel, evict, recycle or look
 * up entries by the same url and cache key the loader uses.
 */
package com.pritatec.launcher.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.FileUtils;

/***
 * 图片加载器
 */

public class ImageLoader {

	private final BitmapLoader loader;
	private final LruCache<String, Bitmap> memoryCache;
	private static ImageLoader instance;

	private ImageLoader() {
		// The config is created first because the cache size is read from it, and the loader gets
		// this same cache, so evictions here change what it serves.
		LoaderConfig loaderConfig = new DefaultLoaderConfig(this);
		memoryCache = new BitmapMemoryCache(this, loaderConfig.memoryCacheSize);
		loader = new BitmapLoader(loaderConfig, this.memoryCache);
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void load(final ImageTarget target, final String url) {
		// 强制延迟加载
		if (target.getTargetWidth() != 0 || !target.deferUntilLaidOut(new ImageLoadError(target, url))) {
			target.deferUntilLaidOut(null);
			loader.load(target, url);
		}
	}

	public void loadWithScheme(final ImageTarget target, final String url, final ImageSource source) {
		load(target, buildUrl(url, source));
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		// Files on disk stay; only queued downloads and the memory cache are cleared.
		loader.cancelAll();
		memoryCache.evictAll();
	}

	/**
	 * Drops the downloads still waiting in the queue.
	 */
	public void cancelAll() {
		loader.cancelAll();
	}

	/**
	 * Clears the target's url, so a load still pending for it is not delivered.
	 */
	public void cancelLoad(ImageTarget target) {
		target.setTag(R.id.asynctask_url_key, null);
	}

	public void setMemoryCacheSize(int maxSize) {
		// The size is in bytes, as BitmapMemoryCache measures entries; shrinking evicts the least
		// recently used bitmaps at once.
		memoryCache.resize(maxSize);
	}

	/**
	 * 释放图片资源
	 */
	public void releaseBitmap(ImageTarget target) {
		// The key is rebuilt from the target's current flags and size, so the entry is found only
		// if these still match the load. The removed bitmap is recycled, so it must no longer be
		// displayed.
		String url = (String) target.getTag(R.id.asynctask_url_key);
		if (!TextUtils.isEmpty(url)) {
			String key = loader.buildCacheKey(target, url);
			Bitmap bitmap = memoryCache.remove(key);
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * 获取缓存路径
	 */
	public String getCachePath(final ImageTarget target, final String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return loader.getCacheFile(target, url).getAbsolutePath();
	}

	/**
	 * 检测是否缓存
	 */
	public boolean isCached(final ImageTarget target, final String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		return loader.getCacheFile(target, url).exists();
	}

	/**
	 * 构建图片加载源
	 */
	public String buildUrl(final String url, final ImageSource source) {
		return source.name() + "://" + url;
	}

	public enum ImageSource {
		FILE,
		RES
	}

	/**
	 * Non-static inner class, so a subclass needs an ImageLoader to construct it.
	 */
	public abstract class LoaderConfig {
		public ImageDisplayOptions displayOptions;
		/**
		 * In bytes; used both as the memory cache limit and as the byte cap in
		 * computeViewSampleSize.
		 */
		public int memoryCacheSize = 10 * 1024 * 1024;
		/*** 图片大小阀值，当图片大小超过这个值时，就对图片做缩放 */
		public int decodeThresholdBytes = 20 * 1024;
		public String diskCacheDir = FileUtils.imageCacheDir;
		/*** 图片加载中线程数 */
		public int threadCount = 3;

		public LoaderConfig() {
			displayOptions = new ImageDisplayOptions();
		}

		protected abstract Drawable loadingDrawable();

		protected abstract Drawable failedDrawable();
	}


	/**
	 * Holds a target and url for a load waiting for layout; execute calls BitmapLoader.load
	 * directly and skips the deferral check in load.
	 */
	public class ImageLoadError {
		private final ImageTarget target;
		private final String url;

		public ImageLoadError(ImageTarget target, String url) {
			this.target = target;
			this.url = url;
		}

		public void execute() {
			loader.load(target, url);
		}
	}
}
