// Part of the Umeng feedback stand-in (see Conversation).
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Posts one sync request to the stand-in server and hands its answer to the main thread. */
class SyncThread extends Thread {
    final Conversation conversation;
    final Conversation.SyncListener listener;
    final String url;
    final String body;
    final List<Reply> sent;

    SyncThread(Conversation conversation, Conversation.SyncListener listener, String url, String body,
            List<Reply> sent) {
        super("UmengFeedbackSync");
        this.conversation = conversation;
        this.listener = listener;
        this.url = url;
        this.body = body;
        this.sent = sent;
    }

    @Override
    public void run() {
        String answer = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            answer = buffer.toString("UTF-8");
        } catch (Exception e) {
            answer = null;
        }
        new Handler(Looper.getMainLooper()).post(new SyncResultRunnable(conversation, listener, sent, answer));
    }
}
