package com.pritatec.launcher.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the homepage's full-screen avatar closes it, as back does.
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final HomepageActivity activity;

    PhotoTapListener(HomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.onBackPressed();
    }
}
