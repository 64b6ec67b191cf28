/*
 * Loads bitmaps for image targets from a memory cache, a disk cache or an HTTP download, passing
 * each LoadTask between the single loader thread, a thread pool and the main thread. load shows a
 * cached bitmap or queues a task on the loader thread, which resolves the file and decodes it. If
 * nothing decodes and the url has no FILE or RES scheme, the task goes once to the pool, which
 * downloads into the disk cache and returns it for decoding. A result is cached in memory and the
 * task is posted to the main thread, which shows the bitmap or the failed drawable.
 */
package com.pritatec.launcher.imageload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class BitmapLoader {
	private final Random random;
	/**
	 * LoadTask.run compares the current thread's name with this to tell a loader-thread pass from
	 * a pool pass.
	 */
	private final String threadName = "t_main";
	private final Handler mainHandler;
	private final ThreadPoolExecutor executor;
	private final LoaderThread loaderThread;
	private final ImageLoader.LoaderConfig config;
	/**
	 * Shared with ImageLoader, which evicts, resizes and recycles entries; keys come from
	 * buildCacheKey.
	 */
	private final LruCache<String, Bitmap> memoryCache;
	private final Resources resources;
	/**
	 * Paint, canvas and matrix are reused by applyScaleType, which is reached only from
	 * decodeLocal on the loader thread.
	 */
	private final Paint paint;
	private final Canvas canvas;
	private final Matrix matrix;

	public BitmapLoader(ImageLoader.LoaderConfig config, LruCache<String, Bitmap> cache) {
		paint = new Paint();
		canvas = new Canvas();
		matrix = new Matrix();
		random = new Random();
		mainHandler = new Handler(Looper.getMainLooper());
		loaderThread = new LoaderThread(threadName);
		loaderThread.start();
		// Pool threads do the downloads; their count comes from the config and
		// PriorityThreadFactory runs them below normal priority.
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(config.threadCount, new PriorityThreadFactory(this));
		memoryCache = cache;
		this.config = config;
		paint.setAntiAlias(true);
		resources = LauncherApplication.getInstance().getResources();
	}

	public void load(final ImageTarget target, final String url) {
		// 如果url为空，显示默认图片
		if (TextUtils.isEmpty(url)) {
			// Tagging the empty url makes any task still pending for this target fail its url
			// check in LoadTask.run.
			target.setTag(R.id.asynctask_url_key, url);
			target.setFailedDrawable(config.failedDrawable());
			return;
		}
		//设置id
		target.setTag(R.id.asynctask_url_key, url);
		//从缓存里面读取图片
		final String key = buildCacheKey(target, url);
		// The key is built once here and carried by the task, so the result is stored under the
		// flags and size the target had when the load began; a recycled bitmap found here counts
		// as a miss.
		Bitmap bitmap = memoryCache.get(key);
		//如果存在缓存，直接显示缓存图片
		if (bitmap != null && !bitmap.isRecycled()) {
			target.setBitmap(bitmap);
			return;
		}
		//显示默认图片
		target.setLoadingDrawable(config.loadingDrawable());
		//执行加载任务
		loaderThread.enqueue(new LoadTask(target, url, key));
	}

	/**
	 * Adds the load flags that change the decoded result to the url, so differently decoded copies
	 * of one url get separate entries. For example, url u with flags 5 (1 and 4), a 200x100 target
	 * and CENTER_CROP gives uP_CompressCENTER_CROP200x100.
	 */
	public String buildCacheKey(final ImageTarget target, final String url) {
		String key = url;
		Integer params = (Integer) target.getTag(R.id.asynctask_load_param);
		if (params != null) {
			int value = params;
			if ((value & 1) == 1) {
				key += "P_Compress";
			}
			if ((value & 4) == 4) {
				int gw = (int) target.getTargetWidth();
				int gh = (int) target.getTargetHeight();
				// With flag 4 but no size yet, the size part is left off, so the key equals one
				// built without flag 4.
				if (gw == 0 || gh == 0) {
					return key;
				}
				// FIT_CENTER applies when no options are tagged, or when the tagged options have
				// no scale type.
				ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
				ImageDisplayOptions options = (ImageDisplayOptions) target.getTag(R.id.asynctask_load_options);
				if (options != null && options.scaleType != null) {
					scaleType = options.scaleType;
				}
				key += scaleType.name() + gw + "x" + gh;
			}
		}
		return key;
	}

	/**
	 * 解析本地文件
	 */
	private void resolveFile(final ImageTarget target, final LoadTask task) {
		String url = task.url;
		// FILE and RES urls already name their source, so needsBackgroundLoad is cleared and the
		// task never reaches the download pool. The text after the scheme becomes the path, which
		// decodeLocal parses as a resource id for RES.
		String pre = ImageLoader.ImageSource.FILE + "://";
		if (url.startsWith(pre)) {
			task.needsBackgroundLoad = false;
			task.cacheFile = new File(url.substring(pre.length()));
			return;
		}
		pre = ImageLoader.ImageSource.RES + "://";
		if (url.startsWith(pre)) {
			task.needsBackgroundLoad = false;
			task.cacheFile = new File(url.substring(pre.length()));
			return;
		}
		// Any other url is mapped to its disk-cache file, which fetchImage fills if it is missing.
		task.cacheFile = getCacheFile(target, url);
	}

	/**
	 * Named by the upper-case hex MD5 of the url, 32 characters, under the target's disk path tag or
	 * the config directory. Returns null if MD5 is unavailable.
	 */
	public File getCacheFile(ImageTarget target, String url) {
		File cacheFile;
		// Without a target (a caller asking only where a url is cached) the config directory is used.
		String tag = target == null ? null : (String) target.getTag(R.id.asynctask_disk_path);
		if (tag == null) {
			cacheFile = new File(config.diskCacheDir);
		} else {
			cacheFile = new File(tag);
		}
		// The directory is created on every call, so it exists when a finished download is renamed
		// into it.
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}

		char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

		File file;
		try {
			MessageDigest msgDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			msgDigest.update(url.getBytes());
			byte[] bytes = msgDigest.digest();
			StringBuilder builder = new StringBuilder(bytes.length << 1);
			// Each byte becomes two digits, high nibble first, so a byte 0x3C appends 3 then C.
			// The masks keep the sign extension of a negative byte out of both indexes, which
			// therefore stay within 0 to 15.
			for (int i = 0; i < bytes.length; i++) {
				builder.append(digits[(bytes[i] & 0xF0) >>> 4]);
				builder.append(digits[bytes[i] & 0x0F]);
			}
			file = new File(cacheFile, builder.toString());
		} catch (NoSuchAlgorithmException e) {
			file = null;
		}
		return file;
	}

	/**
	 * 根据url提取图片
	 */
	private boolean fetchImage(final ImageTarget target, final LoadTask task) {
		boolean result = false;
		File destFile = task.cacheFile;
		// Another task may already have downloaded this file; if so, the task goes straight back
		// to the loader thread to decode it.
		if (destFile.exists()) {
			result = true;
			loaderThread.enqueue(task);
			return result;
		}
		String url = task.url;
		HttpURLConnection urlConn = null;
		try {
			URL http = new URL(url);
			urlConn = (HttpURLConnection) http.openConnection();
			urlConn.setRequestMethod("GET");
			urlConn.connect();
			int code = urlConn.getResponseCode();
			// Only a 2xx response is saved. Any other code, or an exception, returns false, and
			// run then posts the task to the main thread with no bitmap, which shows the failed
			// drawable.
			if (code >= 200 && code < 300) {
				result = writeStreamToFile(destFile, urlConn.getInputStream());
				if (result) {
					// Back on the loader thread, decodeLocal runs again with needsBackgroundLoad
					// already false, so a failed decode does not return to the pool.
					loaderThread.enqueue(task);
				}
			}
		} catch (Exception e) {
			result = false;
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Copies into a temp file with a random suffix and only then renames it to destFile, so
	 * decodeLocal and fetchImage never see a partial file under the cache name, and two threads
	 * downloading one url never share a temp file.
	 */
	private boolean writeStreamToFile(File destFile, InputStream stream) {
		boolean status = false;
		File yinyueTing = new File(FileUtils.tempDir);
		if (!yinyueTing.exists()) {
			yinyueTing.mkdirs();
		}
		File file = new File(yinyueTing, destFile.getName() + random.nextInt() + ".tmp");
		FileOutputStream outStream = null;
		boolean exists = false;
		try {
			outStream = new FileOutputStream(file);
			byte[] buff = new byte[1024 * 8];
			int len;
			while ((len = stream.read(buff)) != -1) {
				outStream.write(buff, 0, len);
				// Checked after every 8 KB chunk: if another thread has meanwhile finished the
				// same file, copying stops and the temp file is discarded, while status still
				// reports success so the existing file gets decoded.
				exists = destFile.exists();
				if (exists) {
					break;
				}
			}
			status = true;
		} catch (Exception e) {
			status = false;
		} finally {
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		// The rename happens after both streams are closed, and only if destFile did not yet exist
		// when copying ended; delete removes the temp file when it is still there.
		boolean e = status && !exists;
		if (e) {
			file.renameTo(destFile);
		}
		file.delete();
		return status;
	}

	/**
	 * 解析图片
	 */
	private boolean decodeLocal(final ImageTarget target, final LoadTask task) {
		// Returns true when run must stop without posting, either because flag 2 is set or because
		// the task was handed to the pool.
		Bitmap bitmap = null;
		boolean needsBackgroundLoad = false;
		Integer loadParams = (Integer) target.getTag(R.id.asynctask_load_param);
		// Flag 2 ends the task here: nothing is decoded, cached or posted, so the target keeps its
		// loading drawable.
		boolean skipCache = loadParams != null && (loadParams & 2) == 2;
		if (skipCache) {
			return true;
		}
		String url = task.url;
		File cacheFile = task.cacheFile;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		try {
			boolean handler = url.startsWith(ImageLoader.ImageSource.RES + "://");
			if (handler) {
				String url2 = cacheFile.getPath();
				if (loadParams != null && (loadParams & 1) == 1) {
					// For resources, flag 1 raises the sample size from 1 to 9 without reading the
					// bounds first.
					options.inSampleSize += 8;
				}
				bitmap = BitmapFactory.decodeResource(resources, Integer.valueOf(url2), options);
			} else if (cacheFile.exists()) {
				String path = cacheFile.getAbsolutePath();
				// Flag 1 samples by estimated byte size against decodeThresholdBytes; otherwise
				// sampling follows the target's size, and a target with no size leaves
				// inSampleSize at 1.
				if (loadParams != null) {
					if ((loadParams & 1) == 1) {
						computeSampleSize(target, path, options);
					} else {
						computeViewSampleSize(target, path, options);
					}
				} else {
					computeViewSampleSize(target, path, options);
				}
				bitmap = BitmapFactory.decodeFile(path, options);
			}
			// Flag 4 redraws the decoded bitmap at exactly the target's size, using the tagged
			// scale type.
			if (loadParams != null && (loadParams & 4) == 4) {
				bitmap = applyScaleType(target, bitmap);
			}
		} catch (OutOfMemoryError e) {
			Runtime.getRuntime().gc();
		}
		if (bitmap == null) {
			// A failed decode goes to the pool only once. Clearing needsBackgroundLoad before
			// submitting makes the decode after the download fall through and post a failure.
			if (task.needsBackgroundLoad) {
				needsBackgroundLoad = true;
				task.needsBackgroundLoad = false;
				executor.submit(task);
				return needsBackgroundLoad;
			}
		} else {
			task.bitmap = bitmap;
		}
		return needsBackgroundLoad;
	}

	/**
	 * Doubles the sample size until the estimated ARGB size (width × height × 4, divided by the
	 * square of the sample size) fits decodeThresholdBytes. A 1000x800 image estimates 3,200,000
	 * bytes; against 20,480, the loop stops at 16, where the estimate is 12,500.
	 */
	private void computeSampleSize(ImageTarget target, String path, BitmapFactory.Options options) {
		// Decoding only the bounds fills outWidth and outHeight without allocating pixels; the
		// flag is cleared at the end so the real decode in decodeLocal returns a bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int minSideLength = 1;
		double screenRation = options.outWidth * options.outHeight * 4;
		double totalBytes = screenRation;
		while (screenRation > config.decodeThresholdBytes) {
			minSideLength *= 2;
			screenRation = totalBytes / (minSideLength * minSideLength);
		}
		options.inSampleSize = minSideLength;
		options.inJustDecodeBounds = false;
	}

	/**
	 * Draws the bitmap into a new ARGB_8888 bitmap of exactly the target's size, placed the way an
	 * ImageView with that scale type would place it, then recycles the source. With no target
	 * size, the bitmap comes back unchanged.
	 */
	private Bitmap applyScaleType(ImageTarget target, Bitmap bitmap) {
		if (bitmap != null) {
			float gw = target.getTargetWidth();
			float gh = target.getTargetHeight();
			if (gw != 0 && gh != 0) {
				ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
				ImageDisplayOptions options = (ImageDisplayOptions) target.getTag(R.id.asynctask_load_options);
				if (options != null) {
					scaleType = options.scaleType;
				}

				float w = bitmap.getWidth();
				float h = bitmap.getHeight();
				float wr = gw / w;
				float hr = gh / h;

				matrix.reset();

				if (scaleType == ImageView.ScaleType.CENTER) {
					matrix.postTranslate((gw - w) / 2, (gh - h) / 2);
				} else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
					// For example, a 400x400 image in a 200x100 target scales by max(0.5, 0.25) =
					// 0.5 to 200x200 and moves up 50, so equal parts are cropped at the top and
					// bottom.
					float sxy = Math.max(wr, hr);
					matrix.postScale(sxy, sxy);
					matrix.postTranslate((gw - w * sxy) / 2, (gh - h * sxy) / 2);
				} else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
					// Only shrinks: the same image scales by 0.25 to 100x100 and moves right 50,
					// while a smaller image keeps scale 1 and is centred.
					float sxy = Math.min(1, Math.min(wr, hr));
					matrix.postScale(sxy, sxy);
					matrix.postTranslate((gw - w * sxy) / 2, (gh - h * sxy) / 2);
				} else {
					RectF srcRectF = new RectF(0, 0, w, h);
					RectF dstRectF = new RectF(0, 0, gw, gh);
					// MATRIX matches no case, so the matrix stays identity and the image is drawn
					// unscaled from the top-left corner.
					switch (scaleType) {
						case FIT_CENTER:
							matrix.setRectToRect(srcRectF, dstRectF, Matrix.ScaleToFit.CENTER);
							break;
						case FIT_START:
							matrix.setRectToRect(srcRectF, dstRectF, Matrix.ScaleToFit.START);
							break;
						case FIT_END:
							matrix.setRectToRect(srcRectF, dstRectF, Matrix.ScaleToFit.END);
							break;
						case FIT_XY:
							matrix.setRectToRect(srcRectF, dstRectF, Matrix.ScaleToFit.FILL);
							break;
					}
				}

				Bitmap newBmp = Bitmap.createBitmap((int) gw, (int) gh, Bitmap.Config.ARGB_8888);
				canvas.setBitmap(newBmp);
				canvas.drawBitmap(bitmap, matrix, paint);
				bitmap.recycle();
				bitmap = newBmp;
			}
		}
		return bitmap;
	}

	/**
	 * Takes the smaller of the two whole-number ratios between image and target, so neither
	 * decoded side shrinks below the target's, then raises it if the full image would exceed
	 * memoryCacheSize bytes. A 1000x800 image for a 200x100 target gives ratios 5 and 8, so 5; its
	 * 3,200,000 bytes fit within 10 MB, so inSampleSize is 5.
	 */
	private void computeViewSampleSize(ImageTarget target, String path, BitmapFactory.Options options) {
		float gw = target.getTargetWidth();
		float gh = target.getTargetHeight();
		if (gw == 0 || gh == 0) return;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int ws = Math.max(1, (int) (options.outWidth / gw));
		int hs = Math.max(1, (int) (options.outHeight / gh));
		int vs = Math.min(ws, hs);
		int minSideLength = 1;
		double screenRation = options.outWidth * options.outHeight * 4;
		double totalBytes = screenRation;
		while (screenRation > config.memoryCacheSize) {
			minSideLength *= 2;
			screenRation = totalBytes / (minSideLength * minSideLength);
		}
		options.inSampleSize = Math.max(vs, minSideLength);
		options.inJustDecodeBounds = false;
	}

	/**
	 * Clears only downloads waiting in the pool queue; work on the loader thread and downloads
	 * already running go on. Dropped tasks never post, so their targets keep the loading drawable.
	 */
	public void cancelAll() {
		Queue<Runnable> queue = executor.getQueue();
		queue.clear();
	}

	/**
	 * One request on its way through the passes: the same object runs on the loader thread, a pool
	 * thread and the main thread, and keeps its progress in these fields.
	 */
	final class LoadTask implements Runnable {
		private final String url;
		private final String memoryKey;
		/**
		 * Held weakly so a queued task does not keep a discarded target alive; a cleared reference
		 * ends the task.
		 */
		private final WeakReference<ImageTarget> targetRef;
		/**
		 * True until the task has been submitted to the pool once; resolveFile clears it for FILE
		 * and RES urls.
		 */
		private boolean needsBackgroundLoad = true;
		private Bitmap bitmap;
		private File cacheFile;

		public LoadTask(ImageTarget target, String url, String memoryKey) {
			this.targetRef = new WeakReference<>(target);
			this.url = url;
			this.memoryKey = memoryKey;
		}

		@Override
		public void run() {
			ImageTarget target = targetRef.get();
			//和最终url对比，防止出现复用后显示其他显示的图片
			if (target == null || !this.url.equals(target.getTag(R.id.asynctask_url_key))) {
				return;
			}
			// Only the first pass resolves the file; later passes reuse it.
			if (cacheFile == null) {
				resolveFile(target, this);
			}
			Thread thread = Thread.currentThread();
			// Main-thread pass: the result is delivered only if the target is still attached, then
			// the task drops its file and bitmap, while the memory cache keeps its own reference.
			if (thread == Looper.getMainLooper().getThread()) {
				if (target.isAttachedCompat()) {
					if (bitmap != null && !bitmap.isRecycled()) {
						target.setBitmap(bitmap);
					} else {
						target.setFailedDrawable(config.failedDrawable());
					}
				}
				cacheFile = null;
				bitmap = null;
				return;
			} else if (threadName.equals(thread.getName())) {
				// A true result means the task has ended or moved to the pool.
				if (decodeLocal(target, this)) return;
			} else {
				// Any other thread is a pool thread; true means the task was handed back to the
				// loader thread.
				if (fetchImage(target, this)) return;
			}
			// Reached with a decoded bitmap, or with a failure that still has to be shown on the
			// main thread.
			if (bitmap != null) {
				memoryCache.put(memoryKey, bitmap);
			}
			mainHandler.post(this);
		}
	}
}
