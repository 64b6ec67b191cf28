/*
 * Paged view whose items can start a drag by long press or by a mainly vertical move that began on
 * an item. onTouch records the touched item, and the touch handlers reset state on each down and
 * test moves while touchState is not 1. Once dragActive is set, page scrolling is not started
 * until resetTouchState runs, as it does on each down and on detach.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.Launcher;

public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnLongClickListener, View.OnTouchListener {
    private View touchedView;
    private boolean touchActive;
    private float slopRatio;
    private boolean dragActive;
    private Launcher launcher;

    public PagedViewWithDraggableItems(final Context context) {
        this(context, null);
    }

    public PagedViewWithDraggableItems(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWithDraggableItems(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        launcher = (Launcher) context;
    }

    /**
     * Returns true only for the first call after a reset, so a long press and a vertical move in
     * the same gesture start the drag once.
     */
    protected boolean startDrag(final View view) {
        final boolean wasDragAlreadyActive = dragActive;
        dragActive = true;
        return !wasDragAlreadyActive;
    }

    protected void resetTouchState() {
        dragActive = false;
        touchedView = null;
        touchActive = false;
    }

    private void handleTouchEvent(final MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The parent sees ACTION_DOWN before its child's touch listener, so this reset
                // does not erase the item that onTouch records for the same gesture.
                resetTouchState();
                touchActive = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState != 1 && !dragActive && touchActive) {
                    handleMove(event);
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        handleTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        handleTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        touchedView = view;
        touchActive = true;
        return false;
    }

    @Override
    public boolean onLongClick(final View view) {
        // Starts a drag only in touch mode with nextPage at -1, a ready workspace, no drag running
        // and launcher approval; true means this call began it.
        if (view.isInTouchMode()
                && nextPage == -1
                && launcher.isWorkspaceReady()
                && !launcher.getDragController().isDragging()
                && launcher.canStartDrag()) {
            return startDrag(view);
        }
        return false;
    }

    @Override
    protected void determineScrollingStart(final MotionEvent ev) {
        if (!dragActive) {
            super.determineScrollingStart(ev);
        }
    }

    protected void handleMove(final MotionEvent ev) {
        final int pointerIndex = ev.findPointerIndex(activePointerId);
        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);
        final int xDiff = (int) Math.abs(x - downMotionX);
        final int yDiff = (int) Math.abs(y - downMotionY);
        final boolean isYMoved = yDiff > touchSlop;
        // Example: down at (100, 100) and a move to (110, 160) give ratio 6.0; xDiff 0 gives
        // infinity, so a purely vertical move passes, and slopRatio stays 0 until set.
        final float ratio = ((float) yDiff / xDiff);
        final boolean isSlideAngleOk = ratio > slopRatio;
        if (isSlideAngleOk && isYMoved && touchedView != null) {
            startDrag(touchedView);
            // Cancelling the current page's long press keeps a long click from firing on top of
            // the drag just started.
            if (allowLongPress) {
                allowLongPress = false;
                final View whichPage = getPageAt(currentPage);
                if (whichPage != null) {
                    whichPage.cancelLongPress();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void setSlopRatio(float slopRatio) {
        this.slopRatio = slopRatio;
    }

    @Override
    protected void onDetachedFromWindow() {
        resetTouchState();
        super.onDetachedFromWindow();
    }
}
