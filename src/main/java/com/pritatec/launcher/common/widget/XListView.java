/*
 * Grows a header above the first row as the user drags down at the top, and grows a footer margin
 * as they drag up at the end. A release past the limits starts a refresh or load-more and tells
 * the XListViewListener. A shared Scroller then animates the header or footer back, frame by frame
 * in computeScroll. Callers must end each request with stopRefresh or stopLoadMore, because
 * startRefresh and startLoadMore do nothing while one is running. Scroll callbacks pass through
 * this class so it can track the item count and trigger auto-load.
 */
package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header showing the last refresh time) and pull-up or
 * automatic load-more (an XListViewFooter). Requests go to the XListViewListener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, FooterLoader {
    /**
     * Milliseconds the Scroller takes to shrink the header or footer back.
     */
    private static final int SCROLL_DURATION = 400;
    /** Pull distance, in pixels, past which a release refreshes or loads. */
    private static final int PULL_THRESHOLD = 50;
    /**
     * Finger travel is divided by this, so a 90 px drag moves the header or footer by 50 px.
     */
    private static final float DRAG_RATE = 1.8f;

    private final Scroller scroller;
    private final LinearLayout header;
    private final View headerContent;
    private final ProgressBar headerProgress;
    private final TextView headerTime;
    private final XListViewFooter footer;
    private XListViewListener listener;
    private AbsListView.OnScrollListener scrollListener;

    /**
     * -1 means no previous touch position is known.
     */
    private float lastY = -1;
    /**
     * Tells computeScroll whether the running Scroller animation drives the header height (true)
     * or the footer margin (false). The header and footer share one Scroller.
     */
    private boolean scrollingHeader;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean loadEnabled;
    private boolean loading;
    private boolean autoLoad;
    private boolean footerAdded;
    /**
     * Last count reported by onScroll. Positions are compared against count - 1 to tell when the
     * final row is in view.
     */
    private int totalItemCount;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The list listens to its own scrolling. The public setOnScrollListener only stores an
        // outside listener, which is forwarded to.
        super.setOnScrollListener(this);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        content.setPadding(0, padding, 0, padding);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.INVISIBLE);
        content.addView(headerProgress);
        headerTime = new TextView(context);
        headerTime.setGravity(Gravity.CENTER);
        content.addView(headerTime);
        headerContent = content;
        // A height of 0 keeps the header collapsed until a pull or autoRefresh sets it.
        header.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header);

        footer = new XListViewFooter(context);
        footer.hide();
        footer.setOnClickListener(new FooterClickListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in before the adapter so the list wraps it.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The list stays registered as its own scroll listener; this listener only receives
        // forwarded calls.
        scrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        // Pulls are also ignored while disabled, because onTouchEvent checks refreshEnabled.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        // Clears any running load, so the next startLoadMore is not blocked.
        loading = false;
        if (enable) {
            footer.show();
            footer.setState(FooterState.STATE_NORMAL);
            footer.setClickable(true);
        } else {
            footer.hide();
            footer.setClickable(false);
        }
    }

    /** Loads the next page by itself when the list is scrolled to its end. */
    public void setFooterAutoLoad(boolean enable) {
        autoLoad = enable;
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public void setListPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /** Shows the header spinning and asks the listener to refresh. */
    public void autoRefresh() {
        if (listener != null) {
            listener.onUpdateHeaderTime();
        }
        // Opens the header to its full natural height first, so the spinner is visible while
        // refreshing.
        setHeaderHeight(headerContentHeight());
        startRefresh();
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerProgress.setVisibility(View.INVISIBLE);
            // With refreshing now false, the header animates back to 0.
            resetHeaderHeight();
        }
    }

    public void startLoadMore() {
        // A repeated call during a load is dropped, so onLoadMore fires once until stopLoadMore.
        if (!loading) {
            loading = true;
            footer.setState(FooterState.STATE_LOADING);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footer.setState(FooterState.STATE_NORMAL);
        }
    }

    /** With nothing to list, the header and footer get out of the way. */
    public void showEmpty() {
        // Collapses the header and hides the footer; the footer stays hidden until
        // setPullLoadEnable(true).
        stopRefresh();
        setPullLoadEnable(false);
    }

    private void startRefresh() {
        if (!refreshing) {
            refreshing = true;
            headerProgress.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    private int headerContentHeight() {
        // Measures with UNSPECIFIED specs, so the result is the content's natural height even
        // while its layout height is 0.
        headerContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return headerContent.getMeasuredHeight();
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Negative heights from pulling back up are clamped to 0.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // While refreshing, the header settles at full content height rather than 0. For example,
        // at 180 px with a 120 px content height, it scrolls by -60. A header already at or below
        // the target is left alone.
        int target = refreshing ? headerContentHeight() : 0;
        if (height > target) {
            scrollingHeader = true;
            scroller.startScroll(0, height, 0, target - height, SCROLL_DURATION);
            invalidate();
        }
    }

    private void resetFooterHeight() {
        int margin = footer.getBottomMargin();
        // A footer with no margin needs no animation.
        if (margin > 0) {
            scrollingHeader = false;
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If a move arrives without a down event, this starts from the current position, so the
        // first delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header is driven only when the top row is visible and the header is already
                // open or the finger moves down (deltaY > 0).
                if (refreshEnabled && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    if (getHeaderHeight() == 0 && listener != null) {
                        listener.onUpdateHeaderTime();
                    }
                    // Example: header at 0 and a 36 px drag down gives 0 + 36 / 1.8 = 20 px.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / DRAG_RATE));
                    // Keeps the list pinned to its top while the header grows.
                    setSelection(0);
                } else if (loadEnabled && getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // An upward drag has a negative deltaY, so the margin grows. For example, a
                    // -90 px move from 20 gives 20 + 50 = 70, which is above PULL_THRESHOLD and
                    // shows STATE_READY.
                    int margin = (int) (footer.getBottomMargin() - deltaY / DRAG_RATE);
                    if (!loading) {
                        footer.setState(margin > PULL_THRESHOLD ? FooterState.STATE_READY : FooterState.STATE_NORMAL);
                    }
                    // The footer ignores negative values, so dragging back down past zero leaves
                    // the last margin.
                    footer.setBottomMargin(margin);
                }
                break;
            default:
                // The default case covers release, cancel and any other action. It ends the
                // gesture and resets lastY for the next one.
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
                    // The header must be pulled beyond its full content height to start a refresh.
                    // Otherwise it only springs back.
                    if (refreshEnabled && getHeaderHeight() > headerContentHeight()) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (loadEnabled && footer.getBottomMargin() > PULL_THRESHOLD) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while an animation is running; getCurrY then carries the
        // height or margin for this frame.
        if (scroller.computeScrollOffset()) {
            if (scrollingHeader) {
                setHeaderHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            // Asks for another frame until the Scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With auto-load on, coming to rest with the last row in view loads the next page without
        // a pull.
        if (autoLoad && loadEnabled && scrollState == SCROLL_STATE_IDLE
                && getLastVisiblePosition() == totalItemCount - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept before forwarding, so touch handling and auto-load compare against the latest
        // count.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
