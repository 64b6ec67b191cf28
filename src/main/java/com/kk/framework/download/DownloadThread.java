/*
 * Loops on its own monitor, waiting up to a second at a time until service.downloadRequested is
 * set. It then clears the flag and runs one scheduling pass that matches the tasks map against the
 * rows with status 190 or 192.
 */
package com.kk.framework.download;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The download service's scheduler: each time it is woken it starts a task for every pending or
 * running row that has none, and closes the tasks whose rows were cancelled or deleted.
 */
final class DownloadThread extends Thread {
	private final DownloadService service;

	DownloadThread(DownloadService service) {
		super("kk-download");
		this.service = service;
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			synchronized (this) {
				if (!service.downloadRequested) {
					try {
						// The timed wait rechecks the flag every second even without a notify; an
						// interrupt ends the thread.
						wait(1000L);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			if (service.downloadRequested) {
				// Cleared before the pass, so a request that arrives during schedule() causes one
				// more pass.
				service.downloadRequested = false;
				schedule();
			}
		}
	}

	private void schedule() {
		Cursor cursor = service.getContentResolver().query(DownloadUris.DOWNLOAD_URI, null,
				"column_deleted=? AND status IN (?,?)", new String[] { "0", "190", "192" }, null);
		if (cursor == null) {
			return;
		}
		Set<Long> active = new HashSet<Long>();
		List<DownloadTask<DownloadInfo>> started = new ArrayList<DownloadTask<DownloadInfo>>();
		// All changes to service.tasks happen under its own lock, which DownloadTask also takes
		// when it finishes.
		synchronized (service.tasks) {
			while (cursor.moveToNext()) {
				DownloadInfo info = new DownloadInfo();
				info.load(cursor);
				Long id = Long.valueOf(info._id);
				active.add(id);
				if (!service.tasks.containsKey(id)) {
					DownloadTask<DownloadInfo> task = new DownloadTask<DownloadInfo>(service, info);
					service.tasks.put(id, task);
					started.add(task);
				}
			}
			cursor.close();
			// Iterates over a copy of the keys so removing entries inside the loop is allowed.
			for (Long id : new ArrayList<Long>(service.tasks.keySet())) {
				if (!active.contains(id)) {
					service.tasks.remove(id).close();
				}
			}
		}
		// Threads start only after the lock is released, so a fast task can take the lock in its
		// finally block without waiting.
		for (DownloadTask<DownloadInfo> task : started) {
			new Thread(task, "kk-download-" + task.info._id).start();
		}
	}
}
