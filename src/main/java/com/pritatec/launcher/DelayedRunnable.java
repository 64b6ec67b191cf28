/*
 * Fires the callback once a deadline passes, with at most one Handler post queued at a time. When
 * a post is already queued, schedule only moves the deadline, and a run that comes early reposts
 * itself for the time left. cancel zeroes the deadline, so the queued run returns without firing.
 */
package com.pritatec.launcher;

import android.os.Handler;

/**
 * 延迟任务
 */
public class DelayedRunnable implements Runnable {
	private Callback callback;

	private long delayMillis;

	private boolean scheduled;

	private boolean pending = false;

	private Handler handler = new Handler();

	/**
	 * Sets the callback to call on fire.
	 * 
	 * @param callback
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Schedules the runnable to fire in the given time delta.
	 */
	public void schedule(long delay) {
		long now = System.currentTimeMillis();
		pending = true;
		delayMillis = now + delay;
		if (!scheduled) {
			handler.postDelayed(this, delayMillis - now);
			scheduled = true;
		}
	}

	public void cancel() {
		delayMillis = 0;
		pending = false;
	}

  @Override
	public void run() {
		scheduled = false;
		if (delayMillis != 0) {
			long now = System.currentTimeMillis();
			// E.g. schedule(500) at 1000, then again at 1300: the run at 1500 sees deadline 1800
			// and reposts for 300.
			if (delayMillis > now) {
				handler.postDelayed(this, Math.max(0, delayMillis - now));
				scheduled = true;
			} else {
				pending = false;
				if (callback != null) {
					callback.onFired(this);
				}
			}
		}
	}

	public boolean isPending() {
		return pending;
	}

	/**
	 * Callback.
	 */
	public interface Callback {
		public void onFired(DelayedRunnable runner);
	}
}
