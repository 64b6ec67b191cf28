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
