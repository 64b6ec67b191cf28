/*
 * Grid view with pull-up-to-load-more. It listens to its own scrolling to know when the last item
 * is visible, and a drag at the bottom stretches the footer's bottom margin. Releasing far enough,
 * or coming to rest at the bottom, calls startLoadMore, which notifies the XScrollViewListener;
 * loading then stays locked until the client calls stopLoadMore. A Scroller animates the margin
 * back to zero through computeScroll.
 */
package com.pritatec.launcher.ui.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.pritatec.launcher.common.widget.BaseWebActivity;
import com.pritatec.launcher.common.widget.ContentRenderer;
import com.pritatec.launcher.common.widget.FooterState;
import com.pritatec.launcher.common.widget.XListViewFooter;
import com.pritatec.launcher.common.widget.XScrollViewListener;

import java.util.ArrayList;

public class StickyXGridView extends GridView implements AbsListView.OnScrollListener {

	private float lastTouchY;
	private float downY;
	private int touchSlop;
	private Scroller scroller;
	/**
	 * Set when a release has already started loading in this gesture, so the idle state that
	 * follows does not start it again; it is cleared on the next ACTION_DOWN.
	 */
	private boolean loadTriggered;
	private boolean pullLoadEnabled = true;
	/**
	 * Stays true from startLoadMore until stopLoadMore or setPullLoadEnable resets it, so loads
	 * never overlap.
	 */
	private boolean isLoading;
	private boolean atBottom;
	private XListViewFooter footerView;
	private AbsListView.OnScrollListener scrollListener;
	private XScrollViewListener xScrollViewListener;
	private ListAdapter wrappedAdapter;
	
	private ArrayList<ContentRenderer> footerViews = new ArrayList<ContentRenderer>();

	public StickyXGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StickyXGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		footerView = new XListViewFooter(context);
		// Registers with the superclass so this view gets its own scroll callbacks; the overridden
		// setOnScrollListener only stores an outside listener, which both callbacks forward to.
		super.setOnScrollListener(this);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void startLoadMore() {
		if (!isLoading) {
			isLoading = true;
			footerView.setState(FooterState.STATE_LOADING);
			if (xScrollViewListener != null) {
				xScrollViewListener.onLoadMore();
			}
		}
	}

	public void stopLoadMore() {
		if (isLoading) {
			isLoading = false;
			footerView.setState(FooterState.STATE_NORMAL);
		}
	}

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
        	// Each frame moves the margin one step toward the scroller's target and posts another
        	// frame until the animation ends.
        	footerView.setBottomMargin(scroller.getCurrY());
			postInvalidate();
        }
        super.computeScroll();
    }

	@Override
	public ListAdapter getAdapter() {

		// May return the BaseWebActivity wrapper rather than the adapter passed to
		// setAdapter.
		return wrappedAdapter;
	}

	public int getFooterViewsCount() {
		return footerViews.size();
	}

	public XListViewFooter getXListViewFooter() {
		return footerView;
	}
	
	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Example: first 20, visible 10, total 30 gives true; the value is always false while pull
		// loading is disabled.
		atBottom = (first + visible == total) && pullLoadEnabled;
		if (scrollListener != null) {
			scrollListener.onScroll(view, first, visible, total);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (!loadTriggered && atBottom && !isLoading && state == OnScrollListener.SCROLL_STATE_IDLE) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, state);
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			loadTriggered = false;
			lastTouchY = ev.getY();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curY = ev.getY();
			// The slop test measures from the down point, but the margin change uses only the
			// movement since the previous event.
			int disY = (int) Math.abs(curY - downY);
			if (disY > touchSlop && atBottom) {
				updateFooterMargin(curY - lastTouchY);
			}
			lastTouchY = curY;
			break;
		case MotionEvent.ACTION_UP:
			// A release with the footer stretched past 50 px starts loading; either way the footer
			// is then animated back.
			if (atBottom && footerView.getBottomMargin() > 50) {
				loadTriggered = true;
				startLoadMore();
			}
			scrollBackFooter();
			break;
		default:
			break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateFooterMargin(float deltaY) {
    	// Dragging up gives a negative delta, which grows the margin, and the 1.8 divisor damps
    	// it: moving up 90 px adds 50 px.
    	int margin = (int) (footerView.getBottomMargin() - deltaY / 1.8f);
    	if (!isLoading) {
    		if (margin > 50) {
    			footerView.setState(FooterState.STATE_READY);
    		} else {
    			footerView.setState(FooterState.STATE_NORMAL);
    		}
    	}
    	footerView.setBottomMargin(margin);
    }
    
    private void scrollBackFooter() {
    	int bottomMargin = footerView.getBottomMargin();
    	if (bottomMargin > 0) {
    		// Scrolls from the current margin by its negative, ending at 0 after 400 ms.
    		scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
    		invalidate();
    	}
    }

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (footerViews.size() > 0) {
			wrappedAdapter = new BaseWebActivity(null, footerViews, adapter);
		} else {
			wrappedAdapter = adapter;
		}
		super.setAdapter(wrappedAdapter);
		requestLayout();
	}
	
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
    	this.scrollListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
    	// Resetting the flag keeps a load that was never stopped from blocking the next one.
    	isLoading = false;
    	pullLoadEnabled = enable;
    	if (!pullLoadEnabled) {
    		footerView.hide();
    		footerView.setVisibility(View.GONE);
    		footerView.setClickable(false);
    	} else {
    		footerView.show();
    		footerView.setVisibility(View.VISIBLE);
    		footerView.setState(FooterState.STATE_NORMAL);
    		footerView.setClickable(true);
    	}
    }

	public void setXScrollViewListener(XScrollViewListener listener) {
		xScrollViewListener = listener;
	}
}
