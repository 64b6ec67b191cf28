/*
 * Blurs a mutable ARGB_8888 copy of a bitmap in a native library. Each of the two passes is split
 * into one task per processor core, and the tasks run on BlurEngine's shared pool. Every
 * first-pass task finishes before any second-pass task starts, because invokeAll blocks until its
 * whole batch is done.
 */
package com.pritatec.launcher.ui.blur;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class NativeBlurProcess implements BlurProcess {
	static {
		// The library loads when this class initialises, and it must be loaded before
		// functionToBlur can be called.
		System.loadLibrary("blur");
	}

	public Bitmap blur(Bitmap original, float radius) {
		// The native code writes into this copy, so the caller's bitmap is left as it was.
		Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);

		List tasks = new ArrayList(BlurEngine.coreCount);
		List tasks2 = new ArrayList(BlurEngine.coreCount);
		for (int i = 0; i < BlurEngine.coreCount; i++) {
			// The radius is truncated to int, so 2.9 blurs as 2. Every task shares the one result
			// bitmap and differs only by its index and pass.
			tasks.add(new BlurTask(result, (int) radius, BlurEngine.coreCount, i, 1));
			tasks2.add(new BlurTask(result, (int) radius, BlurEngine.coreCount, i, 2));
		}

		try {
			BlurEngine.executor.invokeAll(tasks);
			BlurEngine.executor.invokeAll(tasks2);
		} catch (InterruptedException e) {
			// interrupted: return the bitmap as far as it has been blurred
		}
		return result;
	}

	private static class BlurTask implements Callable {
		private final Bitmap bitmap;
		private final int radius;
		private final int threadCount;
		private final int index;
		private final int pass;

		@Override
		public Object call() {
			return this.runBlur();
		}

		public BlurTask(Bitmap bitmap, int radius, int threadCount, int index, int pass) {
			this.bitmap = bitmap;
			this.radius = radius;
			this.threadCount = threadCount;
			this.index = index;
			this.pass = pass;
		}
		public Void runBlur()
		{
			functionToBlur(bitmap, radius, threadCount, index, pass);
			return null;
		}
	}

	/**
	 * Native entry point; round receives the task's pass value, 1 or 2.
	 */
	private static native void functionToBlur(Bitmap bitmapOut, int radius, int threadCount, int threadIndex, int round);
}
