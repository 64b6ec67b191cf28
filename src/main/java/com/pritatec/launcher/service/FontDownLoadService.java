/*
 * Downloads a font file in the background, installs it through FontManager and reports progress
 * and the outcome to bound clients. onStart registers a FontDownloadProgress in pendingTasks under
 * the font id and drops duplicate requests. The IntentService worker then runs onHandleIntent,
 * which calls downloadFont, which calls writeStream for one direct URL or for several package
 * URLs. Callers of statusListener and doneListener see the result, and a successful install is
 * counted on the server. The worker removes the pendingTasks entry at the end so the same id can
 * be queued again.
 */
package com.pritatec.launcher.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.service.aidl.DownloadCallback;
import com.pritatec.launcher.service.aidl.IDownloadService;
import com.pritatec.launcher.theme.FontManager;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.TTTextUtil;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FontDownLoadService extends IntentService {

    /**
     * Keyed by key(id), shared between onStart on the main thread and the worker thread, so every
     * access is synchronized on the map itself.
     */
    final HashMap<String, FontDownloadProgress> pendingTasks = new HashMap<String, FontDownloadProgress>();

    protected DownloadCallback statusListener;
    protected DownloadCallback doneListener;

    public FontDownLoadService() {
        super("FontDownLoadService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        String id = intent.getStringExtra("TYPEFACEINFO_ID");
        synchronized (pendingTasks) {
            // A second request for an id that is still queued or running is stopped at once
            // instead of being queued again.
            if (pendingTasks.containsKey(key(id))) {
                stopSelf(startId);
            } else {
                pendingTasks.put(key(id), new FontDownloadProgress());
                super.onStart(intent, startId);
            }
        }
    }

    private String key(String id) {
        // String concatenation turns a null id into "null", so a null id still gives a usable key;
        // downloadFont builds the same key with "" + id.
        return "" + id;
    }


    private IDownloadService.Stub binder = new FontDownloadBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        statusListener = null;
        doneListener = null;
        return super.onUnbind(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TypeFaceInfo typeFaceInfo = intent.getParcelableExtra("TYPEFACEINFO");
        // Stays 405 when downloadFont throws, which includes a failed stream copy, so listeners
        // get a non-200 code.
        int code = 405;
        try {
            code = downloadFont(typeFaceInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //  Broadcast result status.
        DownloadCallback listener = statusListener;
        if (listener != null) {
            try {
                listener.onResult(key(typeFaceInfo.id), code);
            } catch (RemoteException e) {
                // do nothing
            }
        }

        if (code == 200) {
            FontManager.getInstance().addFont(typeFaceInfo);

            if (doneListener != null) {
                try {
                    doneListener.onFinished();
                } catch (Exception e) {
                }
            }


            reportDownloaded(typeFaceInfo);
        }

        // Removal comes last, so a repeat request for this id is rejected until both the install
        // and all callbacks have finished.
        synchronized (pendingTasks) {
            pendingTasks.remove(key(typeFaceInfo.id));
        }
    }



    //统计字体下载量
    private void reportDownloaded(TypeFaceInfo typeFaceInfo) {
        // The id "-1" is never reported to the statistics endpoint.
        if(!typeFaceInfo.id.equals("-1")) {
            Request request = new Request(ApiUrls.FONT_DOWNLOAD_STAT, HttpClient2.HttpMethod.PUT, HttpClient2.BodyType.JSON);
            Map<String, String> data = new HashMap<String, String>();
            data.put("id", String.valueOf(typeFaceInfo.id));
            data.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            // The token is computed over the map while it holds only id and dateline, and it is
            // added afterwards.
            data.put("token", TTTextUtil.signMap(data));
            request.setParams(data);
            HttpClient2.execute(request, null);
        }
    }


    public void writeStream(InputStream input,File file,int contentOffset,int bytesWritten, String key, FontDownloadProgress progress)
    {
        RandomAccessFile p = null;
        try
        {
            p = new RandomAccessFile(file, "rw");
            // Writing starts at bytesWritten, so each package's bytes land right after those of
            // the previous package in the preallocated file.
            p.seek(bytesWritten);

            byte[] data = new byte[1024 * 100];
            float total = 0;
            long fileLength = file.length();
            int count;
            // The first contentOffset bytes of each package stream are read and thrown away; if
            // the stream ends early, copying simply finds nothing more.
            if (contentOffset>0) {
                byte[] temp = new byte[contentOffset];
                // read() may return fewer bytes, so keep reading until the offset is skipped
                int skipped = 0;
                while (skipped < contentOffset) {
                    int n = input.read(temp, skipped, contentOffset - skipped);
                    if (n == -1) {
                        break;
                    }
                    skipped += n;
                }
            }
            while ((count = input.read(data)) != -1) {
                p.write(data, 0, count);
                total += count;
                // Percent of the preallocated size: with file_size 1000, bytesWritten 400 and 100
                // bytes copied in this call, progress is 50.
                progress.progress = 100 * (bytesWritten + total) / fileLength;
                if (statusListener != null) {
                    try {
                        statusListener.onProgress(key, progress.progress);
                    } catch (Exception e) {
                    }
                }

            }
            p.close();
        }catch (IOException e) {
            e.printStackTrace();
            // The caller checks this flag, because the IOException is not rethrown.
            progress.failed = true;
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {

            }
            try {
                if (p != null)
                    p.close();
            } catch (IOException e) {
            }
        }
    }

    int downloadFont(TypeFaceInfo typeFaceInfo) throws IOException {
        final File f = new File(FileUtils.themeDir, "font" + typeFaceInfo.id);
        File dir = f.getParentFile();
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        InputStream input;
        HttpURLConnection conn;
        RandomAccessFile p;
        //创建空文件
        p = new RandomAccessFile(f,"rw");
        // Sizes the file to the expected total up front; writeStream's progress divides by this
        // length.
        p.setLength(typeFaceInfo.file_size);
        p.close();
        int bytesWritten = 0;
        FontDownloadProgress progress;
        synchronized (pendingTasks) {
            // Relies on onStart having put the entry; the key matches key(id).
            progress = pendingTasks.get("" + typeFaceInfo.id);
        }
        progress.progress = 0;
        if ( typeFaceInfo.font != null) {
            URL u = new URL(typeFaceInfo.font.getUrl());
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(9000);
            input = conn.getInputStream();
            writeStream(input, f,  0, 0, "" + typeFaceInfo.id, progress);
            if (progress.failed) {
                throw new IOException("font download failed");
            }
        }
        else {
            for (String packageurl : typeFaceInfo.package_urls ) {
                URL u = new URL(packageurl);
                conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(9000);
                input = conn.getInputStream();
                writeStream(input, f, typeFaceInfo.package_offset,  bytesWritten, "" + typeFaceInfo.id, progress);
                if (progress.failed) {
                    throw new IOException("font download failed");
                }
                // Advances the write offset by the payload of this package. For example, a content
                // length of 5000 with a package_offset of 200 moves it by 4800.
                bytesWritten += conn.getContentLength() - typeFaceInfo.package_offset;
            }
        }


        // The returned install code becomes the result code that onHandleIntent reports; 200 means
        // success.
        return FontManager.getInstance().installFont(f,typeFaceInfo.id);

    }
    /**
     * Holds one download's shared state. The worker writes progress, and failed marks an
     * IOException during copying.
     */
    final class FontDownloadProgress {
        float progress;
        boolean failed;

        private FontDownloadProgress() {
        }
    }
}
