/*
 * Appends one event to the record file, creating the file with its header first if it is absent,
 * and starts an upload once the file reaches 2 KB. The event text comes from
 * StatsReporter.sendEvent and already ends in "},]}".
 */
package com.pritatec.launcher.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class RecordWriter implements Runnable {
    final Context context;
    final StringBuffer buffer;

    RecordWriter(Context context, StringBuffer buffer) {
        this.context = context;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        File recordFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath(), "record.txt");
        RandomAccessFile raf = null;
        try {

            if (!recordFile.exists()) {
                StatsReporter.writeRecordFile(context);
                recordFile = new File(context.getApplicationContext().getFilesDir().getAbsolutePath(), "record.txt");
            }

            byte[] eof = "]}".getBytes();
            raf = new RandomAccessFile(recordFile, "rw");
            long length = raf.length();

            // Seeks back over the closing "]}" so the new text overwrites it. For example, a file
            // ending in "[]}" becomes "[{...},]}", and the next write turns that into
            // "[{...},{...},]}".
            raf.seek(length - eof.length);

            raf.write(buffer.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This check runs even after a write failure. A length of 2048 bytes or more gives
            // 2048 / 1024 = 2 and starts an upload.
            if ((1f * recordFile.length()) / (1024f) >= 2f) {
                StatsReporter.uploadRecordFile(context);
            }
        }
    }
}
