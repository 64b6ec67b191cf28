/*
 * Starts an upload as soon as it is built and covers the upload screen until UploadCallback
 * answers. The constructor lays out a spinner and a message over a dimmed backdrop, then calls
 * upload. upload POSTs one JSON body under the session header, with a signed token. The callback
 * then either finishes the activity or removes this view.
 */
package com.pritatec.launcher.theme.view;

import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.UploadWallpaperActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.ui.view.CircularProgressView;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.TTTextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Covers the upload screen while a wallpaper is sent to the community, new (with its picture) or
 * edited (by its id): name, description, category, tags and price as JSON, under the signed-in
 * user's session. Done, the screen closes; failed, the cover goes and the form stays.
 */
class UploadProgressView extends FrameLayout {
    final UploadWallpaperActivity activity;

    UploadProgressView(UploadWallpaperActivity activity, WallpaperInfo info, boolean isEdit) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(0x99000000);
        // Clickable, so touches stop here and never reach the form beneath while the request runs.
        setClickable(true);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // The spinner is 50 dp square, converted to pixels.
        content.addView(new CircularProgressView(activity), DisplayUtil.dpToPx(50f), DisplayUtil.dpToPx(50f));
        TextView text = new TextView(activity);
        text.setTextColor(0xFFFFFFFF);
        text.setText(R.string.upload_progress);
        content.addView(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(content, params);
        // The request goes out from the constructor itself; nothing here adds the view to the
        // screen.
        upload(info, isEdit);
    }

    private void upload(WallpaperInfo info, boolean isEdit) {
        Request request = new Request(ApiUrls.UPLOAD_URL, HttpClient2.HttpMethod.POST, HttpClient2.BodyType.JSON);
        request.addHeader("X-Session-ID", AppConfig.getSessionId());
        Map<String, String> params = new HashMap<String, String>();
        if (isEdit) {
            // Only an edit sends an id; a new wallpaper sends its image instead.
            params.put("id", String.valueOf(info.id));
        }
        params.put("name", info.name);
        // A null description or tag list is sent as an empty string. Tags are joined with commas,
        // so ["a", "b"] becomes "a,b".
        params.put("desc", info.desc == null ? "" : info.desc);
        params.put("category_id", String.valueOf(info.category_id));
        params.put("tag", info.tag == null ? "" : TextUtils.join(",", info.tag));
        params.put("price", String.valueOf(info.price));
        // The picture is sent only for a new wallpaper whose file exists; an edit never sends it
        // again.
        if (!isEdit && info.picPath != null && FileUtils.fileExists(info.picPath)) {
            params.put("image", readBase64(info.picPath));
        }
        // Unix time in seconds: milliseconds divided by 1000, with any fraction of a second
        // dropped.
        params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        // signMap is given the map with every other field already in it, so the token is put last.
        params.put("token", TTTextUtil.signMap(params));
        request.setParams(params);
        HttpClient2.execute(request, new UploadCallback(this));
    }

    private static String readBase64(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = new FileInputStream(new File(path));
            try {
                // Reads 8 KB at a time into memory; the whole file is held before it is encoded.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Closed in finally, so a read error does not leave the file open.
                in.close();
            }
        } catch (IOException e) {
            // An unreadable file sends an empty image string rather than stopping the upload.
            return "";
        }
        // NO_WRAP keeps the Base64 text on one line, with no newlines inside the JSON value.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
