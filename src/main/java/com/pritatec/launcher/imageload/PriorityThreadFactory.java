/*
 * Creates pool threads one step below normal priority, so downloads yield to the main thread.
 */
package com.pritatec.launcher.imageload;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {

	final BitmapLoader loader;

	PriorityThreadFactory(BitmapLoader loader) {
		this.loader = loader;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r);
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		return thread;
	}
}
