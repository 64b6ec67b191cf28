package com.pritatec.launcher.ui.dragdrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * The root view of the home screen: holds the workspace, the dock and the panels, and places
 * views that ask for it (dragged items, widgets being added) at a pixel position of their own.
 */
public class DragLayer extends FrameLayout {

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMotionEventSplittingEnabled(false);
    }

    /**
     * Frame layout params that can instead place the child at x, y.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) params;
                if (lp.customPosition) {
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    /**
     * Puts the rectangle of a descendant, in this layer's coordinates, into r.
     */
    public void getDescendantRect(View descendant, Rect r) {
        int[] coord = new int[2];
        getDescendantCoordRelativeToSelf(descendant, coord);
        r.set(coord[0], coord[1], coord[0] + descendant.getWidth(), coord[1] + descendant.getHeight());
    }

    /**
     * Converts the point coord, given in the descendant's coordinates, into this layer's.
     */
    public void getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float x = coord[0] + descendant.getLeft() - descendant.getScrollX() + descendant.getTranslationX();
        float y = coord[1] + descendant.getTop() - descendant.getScrollY() + descendant.getTranslationY();
        ViewParent parent = descendant.getParent();
        while (parent instanceof View && parent != this) {
            View view = (View) parent;
            x += view.getLeft() - view.getScrollX() + view.getTranslationX();
            y += view.getTop() - view.getScrollY() + view.getTranslationY();
            parent = view.getParent();
        }
        coord[0] = Math.round(x);
        coord[1] = Math.round(y);
    }

    /**
     * Frees the drawing cache a view built for a snapshot.
     */
    public static void releaseCache(View view) {
        view.destroyDrawingCache();
    }

    /**
     * Puts a view that was drawn into a snapshot back to its normal drawing state.
     */
    public static void resetDrawingState(View view) {
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
    }

    // Members used by the app drawer, folders and drag & drop
    /** The view a drop animation moves; null when none runs. */
    View dropView;
    /** The side whose edge a drag holds at (1 toward the next page, 0 the other), or -1. */
    private int scrollDirection = -1;

    public void setScrollDirection(int direction) {
        scrollDirection = direction;
        invalidate();
    }

    public void clearScrollDirection() {
        scrollDirection = -1;
        invalidate();
    }

    public View getDragView() {
        return dropView;
    }

    /** The rectangle of a view in this layer's coordinates. */
    public void getViewRect(View v, Rect r) {
        getDescendantRect(v, r);
    }

    public Rect getViewRect(View v) {
        Rect r = new Rect();
        getDescendantRect(v, r);
        return r;
    }

    public void getViewRectRelativeToSelf(View v, Rect r) {
        getDescendantRect(v, r);
    }

    /** The top-left corner of a descendant in this layer's coordinates. */
    public void getLocationInDragLayer(View child, int[] loc) {
        float x = child.getLeft() + child.getTranslationX();
        float y = child.getTop() + child.getTranslationY();
        ViewParent parent = child.getParent();
        while (parent instanceof View && parent != this) {
            View view = (View) parent;
            x += view.getLeft() - view.getScrollX() + view.getTranslationX();
            y += view.getTop() - view.getScrollY() + view.getTranslationY();
            parent = view.getParent();
        }
        loc[0] = Math.round(x);
        loc[1] = Math.round(y);
    }

    /** Ends a drag at the view that took the item: the floating copy goes, the view shows. */
    public void animateViewIntoPosition(View dragView, View child) {
        removeView(dragView);
        new ShowViewRunnable(this, child, null).run();
    }

    // Drop animations: the drag view of a finished drag moves, shrinks and fades into place
    /** The view the drop animation scrolls along with, and its scroll when the animation began. */
    View scrollView;
    int scrollOffsetX;
    private static final int DROP_DURATION = 250;
    private com.nineoldandroids.animation.ValueAnimator dropAnim;

    /**
     * Moves the drag view from one rect to another (the rects' corners are the view's unscaled
     * corners), scaling it to finalScale and fading it to finalAlpha; end hears the end.
     */
    public void animateView(DragView view, Rect from, Rect to, float finalAlpha, float finalScale, int duration,
            android.view.animation.Interpolator motionInterpolator, android.view.animation.Interpolator alphaInterpolator,
            com.nineoldandroids.animation.Animator.AnimatorListener end, View anchor) {
        if (dropAnim != null) {
            dropAnim.cancel();
        }
        dropView = view;
        scrollView = anchor;
        scrollOffsetX = anchor != null ? anchor.getScrollX() : 0;
        dropAnim = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);
        dropAnim.setDuration(duration);
        // The listener weighs its end alpha by 1 - t: the view starts at its own alpha.
        dropAnim.addUpdateListener(new DropUpdateListener(this, view, alphaInterpolator, motionInterpolator,
                view.getScaleX(), 1f, view.getScaleY(), finalScale, finalScale, finalAlpha, view.getAlpha(), from, to));
        dropAnim.addListener(end);
        dropAnim.start();
    }

    /** The rect of the drag view, unscaled, in this layer. */
    private Rect rectOf(DragView view) {
        Rect r = new Rect();
        getViewRect(view, r);
        return r;
    }

    /** Moves the drag view to the rect; then endAction runs and the drop (mode 0) or fling (1) ends. */
    public void animateToRect(DragView view, Rect to, Runnable endAction, int mode) {
        animateView(view, rectOf(view), to, 1f, view.getScaleX(), DROP_DURATION,
                new android.view.animation.DecelerateInterpolator(), null, new FlingEndListener(this, endAction, mode), null);
    }

    /** Shrinks and fades the drag view into the middle of the view; then endAction runs and the drop ends. */
    public void animateToView(DragView view, View target, Runnable endAction) {
        Rect r = new Rect();
        getViewRect(target, r);
        Rect to = new Rect(r.centerX() - view.getMeasuredWidth() / 2, r.centerY() - view.getMeasuredHeight() / 2, 0, 0);
        animateView(view, rectOf(view), to, 0.1f, 0.1f, DROP_DURATION, new android.view.animation.DecelerateInterpolator(),
                new android.view.animation.LinearInterpolator(), new DropEndListener(this, null, view, endAction, 0), null);
    }

    /**
     * Drops the drag view into the target: it first moves over the target (to), then shrinks into
     * it; then endAction runs and the drop ends.
     */
    public void animateIntoView(DragView view, Rect to, View target, Runnable endAction) {
        animateView(view, rectOf(view), to, 1f, view.getScaleX(), DROP_DURATION, new android.view.animation.DecelerateInterpolator(),
                null, new DropEndListener(this, target, view, endAction, 0), null);
    }

    /**
     * Drops the drag view into the cell rect of the view that took the item: the view stays
     * hidden while the drag view settles to its own size where it is, then glides centred over the
     * cell; the view shows when it gets there and the drop ends.
     */
    public void animateIntoCell(DragView view, View child, Rect cell) {
        child.setVisibility(View.INVISIBLE);
        Rect from = rectOf(view);
        Rect to = new Rect(cell.centerX() - view.getMeasuredWidth() / 2, cell.centerY() - view.getMeasuredHeight() / 2, 0, 0);
        animateView(view, from, from, 1f, 1f, 100, null, null,
                new DropStartListener(this, view, to, new ShowViewRunnable(this, child, null)), null);
    }

    /** Flings the drag view along the controller's curve; then endAction runs and the fling ends. */
    public void animateFling(DragView view, com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener curve, int duration, Runnable endAction) {
        if (dropAnim != null) {
            dropAnim.cancel();
        }
        dropView = view;
        dropAnim = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);
        dropAnim.setDuration(duration);
        dropAnim.addUpdateListener(curve);
        dropAnim.addListener(new FlingEndListener(this, endAction, 1));
        dropAnim.start();
    }

    /** A drop animation ended: the drag view fades out, then the drag controller lets it go. */
    void onDropFinished() {
        dropAnim = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);
        dropAnim.setDuration(150);
        dropAnim.addUpdateListener(new AlphaUpdateListener(this));
        dropAnim.addListener(new DragEndListener(this));
        dropAnim.start();
    }

    /** A fling animation ended: no fling is pending any more, and the drag view goes as after a drop. */
    void onFlingFinished() {
        ((com.pritatec.launcher.Launcher) getContext()).setFlingDropPending(false);
        onDropFinished();
    }

    /** A picture of the home screen as it shows now. */
    public android.graphics.Bitmap getBackgroundBitmap() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        draw(new android.graphics.Canvas(b));
        return b;
    }

    /** The controller of the drags over this layer; touches go to it first. */
    DragController dragController;

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (dragController != null && dragController.handleTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        if (dragController != null && dragController.handleDragTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
