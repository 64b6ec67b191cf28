/*
 * Runs downloads on one worker thread and keeps each active task in a map keyed by row id. The
 * service is started by the download provider on each insert or update, and each start or change
 * under the download URI wakes the thread. Finished rows, those with status 200, are copied into
 * the cache table and then deleted together with rows marked deleted. On destroy the listeners are
 * removed, the thread is interrupted and unfinished tasks are paused.
 */
package com.kk.framework.download;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.util.HashMap;

public class DownloadService extends Service {
	/**
	 * Not synchronized: callers of finishTask and pauseAllTasks must not change the map
	 * concurrently.
	 */
	final HashMap<Long, DownloadTask<?>> tasks = new HashMap<>();
	private DownloadContentObserver observer;
	private ConnectivityReceiver connectivityReceiver;
	DownloadThread downloadThread;
	boolean downloadRequested;
	private final Object lock = new Object();

	/**
	 * Removes the task first, then reloads its latest row from the provider so the task holds
	 * current values before it is closed.
	 */
	final void finishTask(long taskId) {
		DownloadTask<?> task = tasks.remove(Long.valueOf(taskId));

		Uri uri = task.getUri();
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		if (cursor.moveToNext()) {
			task.load(cursor);
		}
		cursor.close();
		task.close();
	}

	// 唤醒下载线程
	final void wakeDownloadThread() {
		synchronized (lock) {
			// The flag is set before the thread is started or notified, so the thread can tell a
			// new request is pending.
			downloadRequested = true;

			if (downloadThread == null) {
				downloadThread = new DownloadThread(this);
				downloadThread.start();
			} else if (downloadThread.getState() == Thread.State.WAITING) {
				synchronized (downloadThread) {
					downloadThread.notify();
				}
			}
		}
	}

	// 同步完成的下载任务
	final void syncCompletedDownloads() {
		ContentResolver resolver = getContentResolver();
		final String syncWhere = "status=?";
		final String[] syncParams = { String.valueOf(200) };
		Cursor completedTasks = resolver.query(DownloadUris.DOWNLOAD_URI, null, syncWhere, syncParams, null);
		if (completedTasks != null) {
			int fullTaskCount = completedTasks.getCount();
			// The array is sized from getCount, and each row fills one slot in order, so the whole
			// array goes to one bulkInsert.
			ContentValues[] addValues = new ContentValues[fullTaskCount];
			int curIndex = 0;
			int typeId = completedTasks.getColumnIndex("type");
			int ext0Id = completedTasks.getColumnIndex("ext0");
			int ext1Id = completedTasks.getColumnIndex("ext1");
			int ext2Id = completedTasks.getColumnIndex("ext2");
			int ext3Id = completedTasks.getColumnIndex("ext3");
			int ext4Id = completedTasks.getColumnIndex("ext4");
			int ext5Id = completedTasks.getColumnIndex("ext5");
			int ext6Id = completedTasks.getColumnIndex("ext6");
			int ext7Id = completedTasks.getColumnIndex("ext7");
			int ext8Id = completedTasks.getColumnIndex("ext8");
			int ext9Id = completedTasks.getColumnIndex("ext9");
			while (completedTasks.moveToNext()) {
				ContentValues curValues = new ContentValues();
				curValues.put("type", Integer.valueOf(completedTasks.getInt(typeId)));
				curValues.put("ext0", completedTasks.getString(ext0Id));
				curValues.put("ext1", completedTasks.getString(ext1Id));
				curValues.put("ext2", completedTasks.getString(ext2Id));
				curValues.put("ext3", completedTasks.getString(ext3Id));
				curValues.put("ext4", completedTasks.getString(ext4Id));
				curValues.put("ext5", completedTasks.getString(ext5Id));
				curValues.put("ext6", completedTasks.getString(ext6Id));
				curValues.put("ext7", completedTasks.getString(ext7Id));
				curValues.put("ext8", completedTasks.getString(ext8Id));
				curValues.put("ext9", completedTasks.getString(ext9Id));
				addValues[curIndex] = curValues;
				curIndex++;
			}
			completedTasks.close();
			// Copies each completed row's type and ext0 to ext9 into the cache table. The bulk
			// insert runs in a single transaction, so it saves every row or none.
			resolver.bulkInsert(DownloadUris.CACHE_URI, addValues);
		}
		String deleteWhere = "column_deleted=? OR status=?";
		String[] deleteParams = { "1", String.valueOf(200) };
		// Runs even when the query returned null, removing completed rows and rows marked deleted.
		resolver.delete(DownloadUris.DOWNLOAD_URI, deleteWhere, deleteParams);
	}

	// 暂停所有任务
	public void pauseAllTasks() {
		for (DownloadTask<?> task : tasks.values()) {
			task.close();
			// Completed tasks are only closed. Every other task is set to status 190 and then
			// paused.
			if (task.info.state.status != 200) {
				task.info.state.status = 190;
				task.pause(this, true);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		observer = new DownloadContentObserver(this);
		// With descendants enabled, per-row URIs such as DOWNLOAD_URI/5 also reach the observer.
		getContentResolver().registerContentObserver(DownloadUris.DOWNLOAD_URI, true, observer);
		connectivityReceiver = new ConnectivityReceiver(this);
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, filter);
		wakeDownloadThread();
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		unregisterReceiver(connectivityReceiver);
		if (downloadThread != null) {
			try {
				downloadThread.interrupt();
			} catch (Exception localException) {
			}
		}
		// Tasks are paused after the thread is interrupted and before DownloadCleaner runs.
		pauseAllTasks();
		DownloadCleaner.clean(this);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		int superResult = super.onStartCommand(intent, flags, startId);
		// Each start wakes the download thread, so every provider insert or update triggers a
		// wake.
		wakeDownloadThread();
		return superResult;
	}
}
