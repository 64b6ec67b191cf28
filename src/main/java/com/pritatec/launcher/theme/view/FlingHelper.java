package com.pritatec.launcher.theme.view;

import android.view.View;
import android.widget.Scroller;

/**
 * Moves a ThemePreview after a release: a fling runs on with the finger's speed and ends aligned
 * on a page, a settle slides the given distance back onto the nearest page.
 */
class FlingHelper implements Runnable {
    final ThemePreview preview;
    private final Scroller scroller;

    FlingHelper(ThemePreview preview) {
        this.preview = preview;
        this.scroller = new Scroller(preview.getContext());
    }

    /** Flings with the release speed (positive to the right) and stops on the page it reaches. */
    void fling(int velocityX) {
        stop();
        int stride = pageStride();
        int last = Math.max(0, preview.getChildCount() - 1);
        scroller.fling(preview.getScrollX(), 0, -velocityX, 0, 0, stride * last, 0, 0);
        if (stride > 0) {
            int page = Math.round((float) scroller.getFinalX() / stride);
            scroller.setFinalX(Math.max(0, Math.min(last, page)) * stride);
        }
        preview.postOnAnimation(this);
    }

    /** Slides back by distance, the scroll past the nearest page's aligned position. */
    void settle(int distance) {
        stop();
        scroller.startScroll(preview.getScrollX(), 0, -distance, 0);
        preview.postOnAnimation(this);
    }

    void stop() {
        preview.removeCallbacks(this);
        scroller.forceFinished(true);
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            preview.scrollTo(scroller.getCurrX(), 0);
            preview.settleCurrentPage();
            preview.postOnAnimation(this);
        }
    }

    /** The distance between two pages' aligned scroll positions. */
    private int pageStride() {
        if (preview.getChildCount() < 2) {
            return 0;
        }
        View first = preview.getChildAt(0);
        return preview.getChildAt(1).getLeft() - first.getLeft();
    }
}
