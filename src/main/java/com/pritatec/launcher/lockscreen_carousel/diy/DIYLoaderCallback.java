/*
 * Receives the DIY loader's results on the activity's behalf. A loaded design fills the editor
 * with its texts and then its bare picture, while a failed load shows a toast and closes the
 * activity. A finished save dismisses any progress dialog and closes the activity, handing back
 * the saved path when there is one.
 */
package com.pritatec.launcher.lockscreen_carousel.diy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pritatec.launcher.lockscreen_carousel.diy.info.DIYTextInfo;
import com.pritatec.launcher.lockscreen_carousel.diy.loader.DIYLoaderListener;
import com.pritatec.launcher.util.ToastUtil;

import java.util.ArrayList;

/**
 * Puts a read DIY design into the editor, and closes the editor with the saved picture.
 */
class DIYLoaderCallback implements DIYLoaderListener {

    private final DIYLockScreenActivity activity;

    DIYLoaderCallback(DIYLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap, ArrayList<DIYTextInfo> texts) {
        // A null bitmap means nothing was found for the id, so the activity closes rather than
        // showing an empty editor.
        if (bitmap == null) {
            ToastUtil.makeText("无法加载DIY壁纸！").show();
            activity.finish();
        } else {
            activity.editor.loadTexts(texts);
            activity.editor.setBitmap(bitmap);
        }
    }

    @Override
    public void onSaved(String path) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A null path means saving failed, so no result is set and the caller gets no
        // diy_photo_path.
        if (path != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("diy_photo_path", path));
        }
        activity.finish();
    }
}
