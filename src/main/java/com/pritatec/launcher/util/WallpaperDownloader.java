/*
 * Changes the wallpaper from a remote random-wallpaper service, sending one request at a time.
 * changeWallpaper sends the index request through HttpClient2; WallpaperResponseHandler then
 * either applies a saved file on a new thread or starts WallpaperDownloadTask, which calls
 * downloadWallpaper. The static downloading flag is set here and cleared by showFailure,
 * WallpaperApplier and the task's onResult.
 */
package com.pritatec.launcher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.AsyncTask;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.screen.wallpaper.WallpaperModel;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WallpaperDownloader {
    private static WallpaperDownloader instance = null;

    public int[] wallpaperResIds = {R.drawable.default_wallpaper1, R.drawable.default_wallpaper2};
    
    /**
     * Read and written from the applier thread as well as from the caller's thread.
     */
    static volatile boolean downloading = false;
    
    /**
     * Incremented before each request and then replaced by the index the server returns.
     */
    int wallpaperIndex = -1;
    
    public static WallpaperDownloader getInstance() {
        if (instance == null) {
            instance = new WallpaperDownloader();
        }
        return instance;
    }
    
    /**
     * While a download runs, a random tip from the string array is shown and no request is sent,
     * though the index still advances.
     */
    public synchronized void changeWallpaper(Context context) {
        wallpaperIndex++;
        String uri = ApiUrls.randomWallpaperUrl + "?" + "next_wp_index=" + wallpaperIndex;
        // 正在下载
        if (downloading) {
            String[] tips = context.getResources().getStringArray(R.array.wallpaper_download_array);
            ToastUtil.showToastText(context, pickRandom(tips)).show();
        } else {
            ToastUtil.showToastRes(context, R.string.wallpaper_downloading).show();
            downloading = true;
            com.network.http.client.HttpClient2.execute(new com.network.http.client.Request(uri),
                    new WallpaperResponseHandler(this, context));

        }
    }

    final void showFailure(Context context) {
        downloading = false;
        ToastUtil.showToastRes(context, R.string.changes_wallpaper_failure).show();
    }

    /**
     * Throws IllegalArgumentException on an empty array, since nextInt(0) is not allowed.
     */
    public static String pickRandom(String[] array) {
        int index = new Random().nextInt(array.length);
        return array[index];
    }
    
    /**
     * Runs downloadWallpaper off the main thread; any exception there counts as failure.
     */
    class WallpaperDownloadTask extends AsyncTask<String, Void, Boolean> {

        private Context context;
        
        public WallpaperDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... uri) {
            Boolean rs = false;
            String url = uri[0];
            if (url != null) {
                try {
                    rs = downloadWallpaper(context, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return rs;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onResult(result);
        }

        protected void onResult(Boolean result) {
            super.onPostExecute(result);         
            // A false result, which includes a file that could not be found, shows the failure
            // toast; showFailure also clears the flag.
            if (!result) {
                showFailure(context);               
            } else {
                WallpaperModel.getInstance().reload();
            }
            downloading = false;
        }
    };
    

    /**
     * Returns true only when the response is 200 with a body and the saved file is found and set
     * as wallpaper; a non-200 status or any error is thrown to the caller.
     */
    public boolean downloadWallpaper(Context context, String url)
            throws Exception {
        boolean isSuccess = false;

       
        HttpClient defaultClient = new DefaultHttpClient();

        try {
            HttpResponse response = defaultClient.execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() == 200) {
                long totalSize = response.getEntity().getContentLength();
                InputStream in = response.getEntity().getContent();
                if (in != null) {
                    // Keeps the leading slash, e.g. ".../img/a.jpg" gives "/a.jpg", the same key
                    // WallpaperResponseHandler uses to look the file up.
                    String fileName = url.substring(url.lastIndexOf('/'));
                    FileUtils.downloadFile(fileName, in, totalSize);
                    String path = FileUtils.getWallpaperPath(fileName);
                    if (path != null) {
                        InputStream is = null;
                        is = new FileInputStream(path);
                        try {
                            WallpaperManager wm =  WallpaperManager.getInstance(context);
                            wm.setStream(is);
                            isSuccess = true;
                        } finally {
                            is.close();
                        }
                    }
                }

            } else {
                throw new Exception("download failure");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Shut down on every path so the client's connections are released.
            defaultClient.getConnectionManager().shutdown();
        }

        return isSuccess;
    }

}
