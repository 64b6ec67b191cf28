package com.pritatec.launcher.imageload;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Single consumer: runs queued tasks in order and waits on lock while the queue is empty.
 */
public class LoaderThread extends Thread {

	final ConcurrentLinkedQueue<Runnable> taskQueue = new ConcurrentLinkedQueue<>();
	final Object lock = new Object();

	public LoaderThread(String name) {
		super(name);
	}

	public void enqueue(Runnable request) {
		taskQueue.offer(request);
		// Notifies under the lock that the consumer holds from its empty check to its wait, so the
		// wake-up cannot fall between the two.
		synchronized (lock) {
			lock.notify();
		}
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			Runnable runnable = taskQueue.poll();
			if (runnable == null) {
				synchronized (lock) {
					try {
						if (taskQueue.isEmpty()) {
							lock.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Catching cleared the flag; set again so the loop ends.
						interrupt();
					}
				}
			} else {
				runnable.run();
			}
		}
	}
}
