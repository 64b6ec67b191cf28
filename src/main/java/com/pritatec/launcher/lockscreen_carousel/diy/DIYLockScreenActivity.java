/*
 * Hosts the lock-screen wallpaper editor. onCreate builds a loader and an editor page, then feeds
 * the editor either a bitmap set beforehand through the static setter or, failing that, a schedule
 * id from the intent, which the loader loads. A result for request 100 carries a picked picture
 * path and starts a crop screen sized to the display. The crop comes back as request 101, and its
 * bitmap goes to the editor. Back presses reach the editor first, and teardown releases the loader
 * and recycles the pending bitmap.
 */
package com.pritatec.launcher.lockscreen_carousel.diy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pritatec.launcher.activity.BaseFragmentActivity;
import com.pritatec.launcher.cropimage.CorpImageParas;
import com.pritatec.launcher.cropimage.CropImageActivity;
import com.pritatec.launcher.lockscreen_carousel.diy.editor.DIYEditor;
import com.pritatec.launcher.lockscreen_carousel.diy.loader.DIYLoader;
import com.pritatec.launcher.lockscreen_carousel.diy.loader.DIYLoaderListener;
import com.pritatec.launcher.ui.dialog.LoadingDialog;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.Logger;
import com.pritatec.launcher.util.ToastUtil;

import java.io.File;

public class DIYLockScreenActivity extends BaseFragmentActivity {

    /**
     * Static, so it outlives any one instance. Set it before starting the activity. onDestroy
     * recycles and clears it, except for a configuration change, so the caller must not use the
     * bitmap afterwards.
     */
    private static Bitmap pendingBitmap;

    LoadingDialog progressDialog;
    /**
     * This is the listener handed to the loader in onCreate; it is built when the instance is
     * constructed, so it exists before the loader does.
     */
    private final DIYLoaderListener bridge = new DIYLoaderCallback(this);
    private DIYLoader loader;
    DIYEditor editor;

    public static void setPendingBitmap(Bitmap pendingBitmap) {
        DIYLockScreenActivity.pendingBitmap = pendingBitmap;
    }

    public DIYLoader getLoader() {
        return loader;
    }

    /**
     * Calls the superclass back handling directly, so the editor's handleBackPressed check in this
     * class's override is skipped.
     */
    public void exitWithoutCheck() {
        super.onBackPressed();
    }

    /**
     * Each call makes a new dialog and stores it in the field in place of any earlier one.
     */
    public void showProgress() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("正在制作中，请稍后...");
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, and results with no data intent, are ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // A picture was picked: crop it to the screen size
                case 100:
                    String picturePath = data.getStringExtra("intent_data_photo");
                    if (picturePath != null) {
                        File pictureFile = new File(picturePath);
                        if (pictureFile.exists()) {
                            int screenW = DisplayUtil.getScreenWidth();
                            int screenH = DisplayUtil.getScreenHeight();
                            // The screen width and height are passed for both pairs, so every crop
                            // extra below is derived from the display size.
                            CorpImageParas paras = new CorpImageParas(screenW, screenH, screenW, screenH);
                            // The output file goes in the temp dir and is named after this
                            // parameter object's hash code plus ".tmp".
                            paras.setSavePath(FileUtils.tempDir + File.separator + paras.hashCode() + ".tmp");

                            Intent intent = new Intent(DIYLockScreenActivity.this, CropImageActivity.class);
                            intent.putExtra("aspectX", paras.getAspectX());
                            intent.putExtra("aspectY", paras.getAspectY());
                            intent.putExtra("outputX", paras.getOutputX());
                            intent.putExtra("outputY", paras.getOutputY());
                            intent.putExtra("scale", paras.getScale());
                            intent.putExtra("setWallpaper", paras.getSetWallpaper());
                            intent.putExtra("noFaceDetection", paras.getNoFaceDetection());
                            intent.putExtra("scaleUpIfNeeded", paras.getScaleUpIfNeeded());
                            intent.putExtra("savePath", paras.getSavePath());
                            intent.setData(Uri.fromFile(pictureFile));

                            // The crop screen's answer returns to this method as request 101.
                            startActivityForResult(intent, 101);
                        }
                    }
                    break;

                // The cropped image comes back as a content uri in the action
                case 101:
                    Uri bmUri = null;
                    Bitmap bm = null;
                    // The crop screen puts the content uri string in the action, not in the data
                    // uri.
                    String action = data.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        bmUri = Uri.parse(action);
                        // A decoding failure is swallowed and leaves bm null, which the toast
                        // branch below handles.
                        try {
                            bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), bmUri);
                        } catch (Exception e) {
                        }
                        // The uri is deleted whether or not decoding succeeded, so the cropped
                        // file is not left behind.
                        getContentResolver().delete(bmUri, null, null);
                        Logger.debug("bmUri=" + bmUri.toString());
                    }
                    if (bm == null) {
                        ToastUtil.makeText("获取截图图片失败").show();
                    } else {
                        // On failure the editor keeps whatever bitmap it already had.
                        editor.setBitmap(bm);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The editor gets the first chance, and the activity closes only when the editor returns
        // false.
        if (!editor.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader and editor are created before any branch, so onDestroy and onBackPressed have
        // objects to use even when finish() runs below.
        loader = new DIYLoader(bridge);
        editor = new DIYEditor();
        showPage(editor);

        // A pending bitmap takes precedence, and the intent extra is read only when none was set.
        if (pendingBitmap == null) {
            String scheduleId = getIntent().getStringExtra("intent_data");
            if (scheduleId == null) {
                // With neither source the user sees a toast and the activity finishes, though the
                // editor page has already been shown.
                ToastUtil.makeText("无法加载DIY壁纸！").show();
                finish();
            } else {
                loader.load(scheduleId);
            }
        } else {
            editor.setBitmap(pendingBitmap);
        }
    }

    @Override
    protected void onDestroy() {
        // The loader is released on every destroy, including configuration changes.
        loader.release();

        if(pendingBitmap != null && !isChangingConfigurations()) {
            // The editor was given this same bitmap in onCreate, so it is recycled only here, at
            // teardown; an editor made anew for a configuration change takes it again.
            pendingBitmap.recycle();
            pendingBitmap = null;
        }

        super.onDestroy();
    }
}
