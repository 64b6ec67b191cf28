/*
 * Holds one source bitmap, blurs it on request through a BlurProcess and keeps the latest result.
 * It also owns the static thread pool, sized to the processor count, that NativeBlurProcess splits
 * its work across.
 */
package com.pritatec.launcher.ui.blur;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlurEngine {
	private final BlurProcess blurProcess;
	private final Bitmap source;
	private Bitmap blurred;

	/**
	 * Read by NativeBlurProcess as both the task count per pass and the thread count passed to
	 * native code.
	 */
	static final int coreCount = Runtime.getRuntime().availableProcessors();
	static final ExecutorService executor = Executors.newFixedThreadPool(coreCount);


	public BlurEngine(Bitmap source) {
		this.source = source;
		this.blurProcess = new DefaultBlurProcess();
	}

	public Bitmap blur(int radius){
		blurred = blurProcess.blur(source,radius);
		return blurred;
	}
}
