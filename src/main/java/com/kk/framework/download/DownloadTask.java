/*
 * Runs one task on its own thread: it marks the row running, resumes from the file's current
 * length with an HTTP Range request, streams the body into the file and writes the row each time
 * the whole percent changes. It ends with status 200 or 400, unless close() was called first.
 * Whatever happens, it calls the service's finishTask, but only while it is still the task
 * registered for its id.
 */
package com.kk.framework.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one task's URL into its file on its own thread, resuming from the bytes already there,
 * and writes progress and the final status (200 done, 400 failed) back to the task's row.
 */
class DownloadTask<T extends DownloadInfo> implements Runnable {
	final T info;
	private final DownloadService service;
	/**
	 * Volatile because the scheduler thread calls close() while run() reads the flag on the task's
	 * own thread.
	 */
	private volatile boolean closed;

	DownloadTask(DownloadService service, T info) {
		this.service = service;
		this.info = info;
	}

	Uri getUri() {
		return ContentUris.withAppendedId(DownloadUris.DOWNLOAD_URI, info._id);
	}

	void load(Cursor cursor) {
		info.load(cursor);
	}

	/** Stops the transfer; nothing more is written to the row. */
	void close() {
		closed = true;
	}

	/** Writes the in-memory status and byte counts to the row. */
	void pause(Context context, boolean updateState) {
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(info.state.status));
		values.put("current_bytes", Long.valueOf(info.state.current_bytes));
		values.put("total_bytes", Long.valueOf(info.state.total_bytes));
		values.put("type", Integer.valueOf(info.type));
		values.put("isUpdateState", Boolean.valueOf(updateState));
		context.getContentResolver().update(getUri(), values, null, null);
	}

	@Override
	public void run() {
		try {
			info.state.status = 192;
			pause(service, true);
			File file = new File(info.file_path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// Bytes already on disk are the resume point for the Range header.
			long done = file.exists() ? file.length() : 0L;
			HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = connection.getResponseCode();
			// Any answer other than 206 means the server sent the whole file, so counting restarts
			// at zero; the stream below then truncates instead of appending. Example: 4000 bytes
			// on disk and a 200 reply rewrite the file from byte 0.
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				done = 0;
			}
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new java.io.IOException("HTTP " + code);
			}
			long length = connection.getContentLength();
			// Example: 4000 bytes kept and Content-Length 6000 give a total of 10000; an unknown
			// length is stored as -1.
			info.state.total_bytes = length < 0 ? -1 : done + length;
			InputStream in = connection.getInputStream();
			OutputStream out;
			try {
				out = new FileOutputStream(file, done > 0);
			} catch (java.io.IOException e) {
				in.close();
				connection.disconnect();
				throw e;
			}
			try {
				byte[] buffer = new byte[8192];
				int read;
				int lastPercent = -1;
				while (!closed && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					info.state.current_bytes = done;
					// With an unknown total the percent stays 0, so after the first chunk the row
					// is not written again until the end.
					int percent = info.state.total_bytes > 0 ? (int) (done * 100 / info.state.total_bytes) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						info.state.progress = percent;
						pause(service, true);
					}
				}
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
			// After close() the loop stops early and no final status is written.
			if (!closed) {
				// The total is set to the bytes actually counted, which also replaces a -1 from an
				// unknown length.
				info.state.total_bytes = done;
				info.state.progress = 100f;
				info.state.status = 200;
				pause(service, true);
			}
		} catch (Exception e) {
			if (!closed) {
				info.state.status = 400;
				pause(service, true);
			}
		} finally {
			// Same lock the scheduler holds; the identity check keeps a task the scheduler already
			// replaced for this id from finishing its successor.
			synchronized (service.tasks) {
				if (service.tasks.get(Long.valueOf(info._id)) == this) {
					service.finishTask(info._id);
				}
			}
		}
	}
}
