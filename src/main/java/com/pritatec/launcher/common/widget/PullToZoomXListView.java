/*
 * Touch moves are tracked by raw Y. While the list is at its top, pulling down grows the header
 * container's layout height by half the finger's travel, and the end of the gesture snaps it back
 * to the height it had when first measured. The zoom comes from the centre-cropped image filling
 * the taller container. XListView's pull to refresh is turned off in the constructor.
 */
package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * XListView with a picture header: pulling down at the top stretches the header so its picture
 * zooms, and letting go returns it to its height. Views can be laid over the picture through
 * getHeaderContainer().
 */
public class PullToZoomXListView extends XListView {
    /**
     * Finger travel is divided by this: a 100 px drag makes the header 50 px taller.
     */
    private static final float ZOOM_RATE = 2f;

    private final FrameLayout headerContainer;
    private final ImageView headerImage;
    /**
     * -1 until the first move reads the laid-out height, which then becomes the resting height.
     */
    private int headerHeight = -1;
    private float lastY = -1;

    public PullToZoomXListView(Context context) {
        this(context, null);
    }

    public PullToZoomXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnable(false);
        headerContainer = new FrameLayout(context);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerContainer.addView(headerImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added in the constructor, so it is row 0, which the atTop check relies on.
        addHeaderView(headerContainer);
    }

    public void setHeaderImageBitmap(Bitmap bitmap) {
        headerImage.setImageBitmap(bitmap);
    }

    public FrameLayout getHeaderContainer() {
        return headerContainer;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    // A move with no preceding down starts here, with a delta of 0.
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (headerHeight == -1) {
                    headerHeight = headerContainer.getHeight();
                }
                // At the top when the header row is the first visible row and its top has not
                // scrolled off.
                boolean atTop = getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0;
                int current = headerContainer.getHeight();
                // Grows on a downward drag and also follows an upward drag while still stretched:
                // rest 300, current 360 and deltaY -40 give 340. headerHeight 0 (not yet laid out)
                // disables the zoom.
                if (headerHeight > 0 && atTop && (deltaY > 0 || current > headerHeight)) {
                    // The max keeps the header from shrinking below its resting height; returning
                    // true stops the list from scrolling meanwhile.
                    setHeaderHeight(Math.max(headerHeight, (int) (current + deltaY / ZOOM_RATE)));
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the gesture: the next move starts fresh and
                // a stretched header returns to its resting height.
                lastY = -1;
                if (headerHeight > 0 && headerContainer.getHeight() > headerHeight) {
                    setHeaderHeight(headerHeight);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
