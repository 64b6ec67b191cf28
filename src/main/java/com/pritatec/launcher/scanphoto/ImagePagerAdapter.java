package com.pritatec.launcher.scanphoto;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.imageload.ImageLoader;

/**
 * The image viewer's pages: one zoomable picture per entry of the list, file paths read from the
 * device and web addresses downloaded. Views of pages swiped away are reused.
 */
class ImagePagerAdapter extends PagerAdapter {
    final ImageDetailActivity activity;

    ImagePagerAdapter(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScanPhotoImageView image = activity.loadedViews.isEmpty()
                ? new ScanPhotoImageView(activity) : (ScanPhotoImageView) activity.loadedViews.removeFirst();
        image.setImageBitmap(null);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String path = ImageDetailActivity.imageList.get(position);
        if (path.startsWith("http")) {
            ImageLoader.getInstance().load(image, path);
        } else {
            ImageLoader.getInstance().loadWithScheme(image, path, ImageLoader.ImageSource.FILE);
        }
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        activity.loadedViews.add(view);
    }
}
