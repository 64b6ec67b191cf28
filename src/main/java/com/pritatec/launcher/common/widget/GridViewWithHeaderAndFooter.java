/*
 * Adds header and footer rows to a GridView, plus a pull-up footer that asks for more data.
 * Headers and footers are wrapped in HeaderContainer frames and kept as ContentRenderer lists.
 * setAdapter hands these lists and the caller's adapter to a BaseWebActivity wrapper, and each
 * measure pass pushes the column count and row height into it. onScroll records whether the last
 * item is visible, and touch moves stretch the footer's bottom margin. A release past 50 px, or an
 * idle scroll at the bottom, calls startLoadMore, which notifies the listener once until
 * setPullLoadEnable clears isLoading. A Scroller animates the margin back.
 */
package com.pritatec.launcher.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * A GridView that supports adding header views and footer views.
 *
 * <p/>
 * Header views can be added by calling {@link #addHeaderView(View)}. There can
 * be zero, one, or more header views if needed. Similarly, footer views can be
 * added by calling {@link #addFooterView(View)}.
 *
 * <p/>
 * Note: when header or footer views exist, {@link #getAdapter()} returns the
 * wrapping adapter. Use {@link #getOriginalAdapter()} to get the adapter that
 * was passed to {@link #setAdapter(android.widget.ListAdapter)}.
 */
public class GridViewWithHeaderAndFooter extends GridView implements AbsListView.OnScrollListener, FooterLoader {
    public static boolean enabled = false;
    /**
     * Set on ACTION_UP when the release itself started a load, so onScrollStateChanged does not
     * start a second one for the same gesture. It is cleared on the next ACTION_DOWN.
     */
    private boolean loadTriggered;
    /**
     * -1 means setNumColumns was never called. Otherwise it is the fallback column count when
     * reflection fails on old platforms.
     */
    private int numColumns = -1;

    /**
     * The caller's listeners are held here, while super is given the shared ItemClickHandler
     * instead.
     */
    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;
    private XListViewFooter footerView;
    /**
     * True from startLoadMore until setPullLoadEnable. While true it blocks repeat onLoadMore
     * calls and keeps pulls from changing the footer state.
     */
    private boolean isLoading;
    /**
     * Recomputed on every onScroll. It gates footer stretching and load triggering.
     */
    private boolean isAtBottom;
    private XScrollViewListener loadMoreListener;
    /**
     * Animates the footer's bottom margin back to 0. computeScroll steps it forward.
     */
    private Scroller scroller;
    /**
     * The y of the previous touch event, so each move stretches the footer only by the distance
     * since the last event.
     */
    private float lastY;
    private ListAdapter originalAdapter;
    /**
     * The y where the gesture started, used only for the touch-slop test.
     */
    private float startY;
    private int touchSlop;

    /**
     * Passed back to getView as the convert view so row measuring can reuse one item view.
     */
    private View measureView = null;
    /**
     * Once positive it is returned without measuring again. -1 means not yet measured.
     */
    private int cachedRowHeight = -1;

    /**
     * These lists and the caller's adapter are handed to the wrapping adapter in setAdapter.
     */
    private ArrayList<ContentRenderer> headerViews = new ArrayList<ContentRenderer>();
    private ArrayList<ContentRenderer> footerViews = new ArrayList<ContentRenderer>();
    private ItemClickHandler itemClickHandler;
    private AbsListView.OnScrollListener scrollListener;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void updateFooterOnPull(float deltaY) {
        // A finger moving up gives a negative deltaY, so the margin grows. Dividing by 1.8 adds
        // resistance. For example, margin 20 with a 90 px upward move gives 20 + 50 = 70, which is
        // past 50 and shows READY.
        int h = (int) (footerView.getBottomMargin() - deltaY / 1.8f);
        // During a load the state stays LOADING, but the margin still follows the finger.
        if (!isLoading) {
            if (h > 50) {
                footerView.setState(FooterState.STATE_READY);
            } else {
                footerView.setState(FooterState.STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(h);
    }

    /**
     * Adding the footer here means setAdapter always wraps the adapter. The grid listens to its own
     * scrolling through super, because the override only stores an outside listener.
     */
    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        footerView = new XListViewFooter(context);
        addFooterView(footerView);
        footerView.setClickable(true);
        footerView.setOnClickListener(new FooterClickListener(this));
        super.setOnScrollListener(this);

        ViewConfiguration conf = ViewConfiguration.get(context);
        // onTouchEvent ignores moves within this distance of the down point, so small jitters do
        // not stretch the footer.
        touchSlop = conf.getScaledTouchSlop();
    }

    private void resetFooter() {
        int bmargin = footerView.getBottomMargin();
        // A margin of 0 or less needs no animation. Otherwise the margin runs from its current
        // value to 0 over 400 ms, and invalidate starts the frames that drive computeScroll.
        if (bmargin > 0) {
            scroller.startScroll(0, bmargin, 0, -bmargin, 400);
            invalidate();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int getColumnWidthCompatible() {
        int columnWidth = 0;
        // API 16 and later have a public getter. Older levels read GridView's private field, and
        // any reflection failure is rethrown unchecked.
        if (Build.VERSION.SDK_INT >= 16) {
            columnWidth = super.getColumnWidth();
        } else {
            try {
                Field mColumnWidth = GridView.class.getDeclaredField("mColumnWidth");
                mColumnWidth.setAccessible(true);
                columnWidth = mColumnWidth.getInt(this);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return columnWidth;
    }

    private ItemClickHandler getItemClickHandler() {
        // Created lazily, and a single instance serves both click and long-click registration.
        if (itemClickHandler == null) {
            itemClickHandler = new ItemClickHandler(this);
        }
        return itemClickHandler;
    }

    /**
     * Fetchs the number of columns in this grid view
     *
     * @return the number of columns, basically
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final int getNumColumnsCompatible() {
        if (Build.VERSION.SDK_INT >= 11) {
            return super.getNumColumns();
        } else {
            // Reflection for gingerbread
            try {
                Field mNumColumns = GridView.class.getDeclaredField("mNumColumns");
                mNumColumns.setAccessible(true);
                return mNumColumns.getInt(this);
            } catch (Exception e) {
                // When reflection fails, the value last passed to setNumColumns is used. If none
                // was set, there is no way to know the count.
                if (numColumns != -1) {
                    return numColumns;
                }
                throw new RuntimeException("Can not determine the mNumColumns for this API platform, please call " +
                        "setNumColumns to set it.");
            }
        }
    }

    public void startLoadMore() {
        // 设置状态
        if (!isLoading) {
            // Setting the flag first means touch and scroll paths that arrive during the load skip
            // this block. The footer shows LOADING even when no listener is set.
            isLoading = true;
            footerView.setState(FooterState.STATE_LOADING);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        final ListAdapter adapter = getAdapter();
        // Adding is allowed before setAdapter, or once the wrapper is in place. Because initView
        // adds a footer, any adapter set through setAdapter is the wrapper.
        if (adapter != null && !(adapter instanceof BaseWebActivity)) {
            throw new IllegalStateException(
                    "Cannot add header view to grid -- setAdapter has already been called.");
        }

        final ViewGroup.LayoutParams lp = v.getLayoutParams();
        final ContentRenderer info = new ContentRenderer();

        // The grid shows the container, not the view itself. The view's width and height are
        // copied into params that fit each parent: FrameLayout for the view and AbsListView for
        // the container.
        final FrameLayout fl = new HeaderContainer(this, getContext());
        if (lp != null) {
            v.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
            fl.setLayoutParams(new AbsListView.LayoutParams(lp.width, lp.height));
        }

        fl.addView(v);
        info.view = v;
        info.container = fl;
        info.data = data;
        info.isSelectable = isSelectable;
        headerViews.add(info);

        // Notify the wrapping adapter if it has been created already
        if (adapter != null) {
            ((BaseWebActivity) adapter).notifyDataChanged();
        }
    }

    public void addFooterView(View v) {
        addFooterView(v, null, true);
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        final ListAdapter adapter = getAdapter();
        // Same rule as headers. The footer from initView is always the first entry, so footers
        // added later follow it in the list.
        if (adapter != null && !(adapter instanceof BaseWebActivity)) {
            throw new IllegalStateException(
                    "Cannot add header view to grid -- setAdapter has already been called.");
        }

        final ViewGroup.LayoutParams lp = v.getLayoutParams();

        final ContentRenderer info = new ContentRenderer();
        final FrameLayout fl = new HeaderContainer(this, getContext());
        if (lp != null) {
            v.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
            fl.setLayoutParams(new AbsListView.LayoutParams(lp.width, lp.height));
        }
        fl.addView(v);
        info.view = v;
        info.container = fl;
        info.data = data;
        info.isSelectable = isSelectable;
        footerViews.add(info);

        // Notify the wrapping adapter if it has been created already
        if (adapter != null) {
            ((BaseWebActivity) adapter).notifyDataChanged();
        }
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame copies the current value into the margin.
        // postInvalidate schedules the next frame, and the loop ends when computeScrollOffset
        // returns false.
        if (scroller.computeScrollOffset()) {
            footerView.setBottomMargin(scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int getHorizontalSpacing() {
        int val = 0;
        try {
            // Below API 16 the private field is read by reflection. Any failure falls back to 0
            // instead of throwing.
            if (Build.VERSION.SDK_INT < 16) {
                Field mHorizontalSpacingField = GridView.class.getDeclaredField("mHorizontalSpacing");
                mHorizontalSpacingField.setAccessible(true);
                val = mHorizontalSpacingField.getInt(this);
            } else {
                val = super.getHorizontalSpacing();
            }
        } catch (Exception e) {
            val = 0;
        }
        return val;
    }

    public ListAdapter getOriginalAdapter() {
        return originalAdapter;
    }

    public int getRowHeight() {
        if (cachedRowHeight > 0) {
            return cachedRowHeight;
        }
        final ListAdapter adapter = getAdapter();
        final int numColumns = getNumColumnsCompatible();
        // The code treats each header and footer as taking numColumns positions, so a real item
        // exists only past those slots. For example, 1 header, 1 footer and 3 columns need a count
        // above 6, and the first real item is at position 1 × 3 = 3.
        if (adapter != null && adapter.getCount() > (headerViews.size() + footerViews.size()) * numColumns) {
            int columnWidth = getColumnWidthCompatible();
            View child = getAdapter().getView(headerViews.size() * numColumns, measureView, this);
            AbsListView.LayoutParams p = (AbsListView.LayoutParams) child.getLayoutParams();
            if (p == null) {
                p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                child.setLayoutParams(p);
            }
            // The width is fixed to the column width and the height is left unspecified, so the
            // item's natural height becomes the row height. With no real item the method returns
            // -1.
            int childHeightSpec = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    p.height);
            child.measure(
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth,
                            MeasureSpec.EXACTLY), 0, p.width), childHeightSpec);
            measureView = child;
            cachedRowHeight = child.getMeasuredHeight();
            return cachedRowHeight;
        }
        return -1;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int getVerticalSpacing() {
        int val = 0;
        try {
            if (Build.VERSION.SDK_INT < 16) {
                Field mVerticalSpacingField = GridView.class.getDeclaredField("mVerticalSpacing");
                mVerticalSpacingField.setAccessible(true);
                val = mVerticalSpacingField.getInt(this);
            } else {
                val = super.getVerticalSpacing();
            }
        } catch (Exception e) {
            val = 0;
        }
        return val;
    }

    public XListViewFooter getXListViewFooter() {
        return footerView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the reused item view so it is not kept after detach. Any later getView call
        // receives null as its convert view.
        measureView = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after super, which settles the column count, so the wrapper gets the current count
        // and row height on every pass.
        final ListAdapter adapter = getAdapter();
        if (adapter != null && adapter instanceof BaseWebActivity) {
            ((BaseWebActivity) adapter).setNumColumns(
                    getNumColumnsCompatible());
            ((BaseWebActivity) adapter).setRowHeight(getRowHeight());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 判断是否滚到最后一行
        isAtBottom = (firstVisibleItem + visibleItemCount == totalItemCount)
                && pullLoadEnabled;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Starts a load when a scroll settles at the bottom, unless this gesture's release already
        // started one.
        if (!loadTriggered && isAtBottom && !isLoading && scrollState == SCROLL_STATE_IDLE) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                loadTriggered = false;
                lastY = ev.getY();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curY = ev.getY();
                // The slop test is measured from the down point, but the pull amount is measured
                // from the previous event.
                final int dy = (int) Math.abs(curY - startY);
                if (dy > touchSlop) {
                    if (isAtBottom) {
                        updateFooterOnPull(curY - lastY);
                    }
                }
                // Updated on every move, even within the slop, so the first real pull step does
                // not include the slop distance.
                lastY = curY;
                break;
            case MotionEvent.ACTION_UP:
                if (isAtBottom) {
                    int h = footerView.getBottomMargin();
                    // Uses the same 50 px threshold that shows READY in updateFooterOnPull.
                    if (h > 50) {
                        loadTriggered = true;
                        startLoadMore();
                    }
                }
                // The margin animates back on every release, even after a load has started.
                resetFooter();
                break;
        }
        // Touch handling here only changes the footer. super still scrolls the grid and decides
        // the return value.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The unwrapped adapter is kept for getOriginalAdapter.
        originalAdapter = adapter;
        if (headerViews.size() > 0 || footerViews.size() > 0) {
            BaseWebActivity wrapped = new BaseWebActivity(
                    headerViews, footerViews, adapter);
            int numColumns = getNumColumnsCompatible();
            // For one column or fewer, the wrapper keeps its own default.
            if (numColumns > 1) {
                wrapped.setNumColumns(numColumns);
            }
            // This runs before super.setAdapter, so getRowHeight sees the cached value or the
            // previous adapter.
            wrapped.setRowHeight(getRowHeight());
            super.setAdapter(wrapped);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        // Ignored; use setClipChildrenSupper to turn clipping off.
    }

    public void setClipChildrenSupper(boolean clipChildren) {
        super.setClipChildren(false);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Stored so getNumColumnsCompatible has a fallback, and pushed to the wrapper at once
        // instead of waiting for the next measure.
        this.numColumns = numColumns;
        final ListAdapter adapter = getAdapter();
        if (adapter != null && adapter instanceof BaseWebActivity) {
            ((BaseWebActivity) adapter).setNumColumns(numColumns);
        }
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // super is given the shared handler, and the caller's listener is kept in the field.
        itemClickListener = listener;
        super.setOnItemClickListener(getItemClickHandler());

    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        super.setOnItemLongClickListener(getItemClickHandler());
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // super keeps this grid as its scroll listener (set in initView). The listener given here
        // only receives calls forwarded from onScroll and onScrollStateChanged.
        scrollListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        // Clearing the flag is how a finished load is ended, so the next pull can call
        // startLoadMore again.
        isLoading = false;
        pullLoadEnabled = enable;

        if (pullLoadEnabled) {
            footerView.show();
            footerView.setVisibility(View.VISIBLE);
            footerView.setState(FooterState.STATE_NORMAL);
            footerView.setClickable(true);
        } else {
            // When disabled, onScroll keeps isAtBottom false from its next call, so neither touch
            // nor scroll starts a load.
            footerView.hide();
            footerView.setVisibility(View.GONE);
            // 设置touch无效
            footerView.setClickable(false);
        }
    }

    /**
     * Read by onScroll, and it starts true, so pull loading works before setPullLoadEnable is
     * called.
     */
    private boolean pullLoadEnabled = true;

    public void setXScrollViewListener(XScrollViewListener l) {
        // Receives onLoadMore from startLoadMore. If none is set, loads only change the footer
        // state.
        loadMoreListener = l;
    }
}
