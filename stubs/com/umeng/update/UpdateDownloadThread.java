// Part of the Umeng update stand-in (see UmengUpdateAgent).
package com.umeng.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an update's file; the file appears under its name only once complete. */
class UpdateDownloadThread extends Thread {
    final String url;
    final File file;

    UpdateDownloadThread(String url, File file) {
        super("UmengUpdateDownload");
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                UmengUpdateAgent.copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            part.renameTo(file);
        } catch (Exception e) {
            part.delete();
        }
    }
}
