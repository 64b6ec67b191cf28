/*
 * Grid view with fixed views placed after the adapter's items and a footer that loads more when
 * pulled or reached. init adds an XListViewFooter as the first fixed view, so setAdapter wraps
 * every adapter in FixedViewsAdapter, which serves the adapter's items first and the fixed views'
 * containers after them. The grid is its own scroll listener: onScroll records whether the last
 * item is visible, and an idle scroll there or a release after pulling the footer margin past 50
 * starts loading. The loading flag blocks repeat onLoadMore calls until stopLoadMore or
 * setPullLoadEnable clears it, and a Scroller eases the footer margin back to 0 through
 * computeScroll.
 */
package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Scroller;
import android.widget.WrapperListAdapter;

import com.pritatec.launcher.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("deprecation")
public class XGridView extends GridView implements AbsListView.OnScrollListener, FooterLoader {

	/**
	 * Positions below the wrapped adapter's count go to that adapter; later positions map to fixed
	 * views by position minus that count. With 10 items and one footer the count is 11, and
	 * position 10 is fixedViews[0].
	 */
	public class FixedViewsAdapter implements Filterable, WrapperListAdapter {

		private final ListAdapter wrappedAdapter;
		final ArrayList<FixedViewInfo> emptyFixedViews = new ArrayList<FixedViewInfo>();
		/**
		 * Holds the list passed in, which the grid also appends to, so fixed views added later
		 * show up without wrapping again.
		 */
		ArrayList<FixedViewInfo> fixedViews;
		private final boolean filterable;
		boolean allFixedEnabled;

		public FixedViewsAdapter(ArrayList<FixedViewInfo> headerViewInfos,
				ListAdapter adapter) {
			wrappedAdapter = adapter;
			filterable = adapter instanceof Filterable;
			if (headerViewInfos == null) {
				fixedViews = emptyFixedViews;
			} else {
				fixedViews = headerViewInfos;
			}
			// Worked out once here, so a view added later does not change it.
			allFixedEnabled = areFixedViewsEnabled(fixedViews);
		}

		public int getFixedViewCount() {
			return fixedViews.size();
		}

		@Override
		public boolean isEmpty() {
			// Fixed views do not count: a grid with only the footer reports empty.
			return (wrappedAdapter == null || wrappedAdapter.isEmpty());
		}

		private boolean areFixedViewsEnabled(
				ArrayList<FixedViewInfo> fixedViews) {
			if (fixedViews != null) {
				final Iterator<FixedViewInfo> iterator = fixedViews.iterator();
				while (iterator.hasNext()) {
					if (!iterator.next().selectable) {
						return false;
					}
				}
			}
			return true;
		}

		@Override
		public int getCount() {
			if (wrappedAdapter != null) {
				return getFixedViewCount() + wrappedAdapter.getCount();
			} else {
				return getFixedViewCount();
			}
		}

		@Override
		public boolean areAllItemsEnabled() {
			// With no wrapped adapter every item counts as enabled.
			return wrappedAdapter == null
					|| (allFixedEnabled && wrappedAdapter.areAllItemsEnabled());
		}

		@Override
		public boolean isEnabled(int position) {
			int header = 0;
			if (wrappedAdapter != null) {
				header = wrappedAdapter.getCount();
				if (position < header) {
					return wrappedAdapter.isEnabled(position);
				}
			}

			return fixedViews.get(position - header).selectable;
		}

		@Override
		public Object getItem(int position) {
			int header = 0;
			if (wrappedAdapter != null) {
				header = wrappedAdapter.getCount();
				if (position < header) {
					return wrappedAdapter.getItem(position);
				}
			}

			return fixedViews.get(position - header).data;

		}

		@Override
		public long getItemId(int position) {
			if (wrappedAdapter != null && position < wrappedAdapter.getCount()) {
				return wrappedAdapter.getItemId(position);
			} else {
				// Fixed views have no id and report -1.
				return -1;
			}
		}

		@Override
		public boolean hasStableIds() {
			return (wrappedAdapter != null && wrappedAdapter.hasStableIds());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int header = 0;
			if (wrappedAdapter != null) {
				header = wrappedAdapter.getCount();
				if (position < header) {
					return wrappedAdapter.getView(position, convertView, parent);
				}
			}
			return fixedViews.get(position - header).container;
		}

		@Override
		public int getItemViewType(int position) {
			if (wrappedAdapter != null && position < wrappedAdapter.getCount()) {
				return wrappedAdapter.getItemViewType(position);
			} else {
				// Fixed views get the header/footer type, so the grid treats them as header or
				// footer rows rather than as the adapter's item views.
				return GridView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Only the wrapped adapter's types are counted, since fixed views use the
			// header/footer type.
			if (wrappedAdapter != null) {
				return wrappedAdapter.getViewTypeCount();
			}
			return 1;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers reach only the wrapped adapter; a change to the fixed views notifies
			// nobody.
			if (wrappedAdapter != null) {
				wrappedAdapter.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (wrappedAdapter != null) {
				wrappedAdapter.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public Filter getFilter() {
			return filterable ? ((Filterable) wrappedAdapter).getFilter()
					: null;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return wrappedAdapter;
		}

	}

	public class FixedViewInfo {
		public View view;
		public ViewGroup container;
		public Object data;
		public boolean selectable;
	}

	private XListViewFooter footer;
	/**
	 * downY is where the touch began, for the slop check; lastY is the previous move, for the step
	 * pulled each time.
	 */
	private float downY;
	private float lastY;
	private Scroller scroller;
	private boolean loading;
	private boolean loadMoreEnabled = true;
	/**
	 * The same list object is handed to every FixedViewsAdapter made here.
	 */
	private ArrayList<FixedViewInfo> fixedViews = new ArrayList<FixedViewInfo>();
	private XScrollViewListener loadListener;
	private ListAdapter adapter;

	public XGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XGridView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The footer is added before any adapter can be set, so the fixed-view list is never empty and
	 * setAdapter always wraps.
	 */
	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		footer = new XListViewFooter(context);
		addFixedView(footer);
		footer.setClickable(true);
		footer.setOnClickListener(new FooterClickListener(this));
		// Registered through super because the override below only stores an outside listener,
		// which the grid then forwards to.
		super.setOnScrollListener(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addFixedView(View v, Object data, boolean isSelectable) {

		final FixedViewInfo info = new FixedViewInfo();
		final FrameLayout fl = new FrameLayout(getContext());
		// The container has 5 dp of padding above and below and is as wide as the display minus
		// the grid's side padding, so it spans a full row.
		fl.setPadding(0, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP,5.0F), 0, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP,5.0F));
		fl.setLayoutParams(new AbsListView.LayoutParams(
				AppUtils.getDisplayWidth(getContext()) - getPaddingLeft()
						- getPaddingRight(), ViewGroup.LayoutParams.WRAP_CONTENT));
		fl.addView(v, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		info.view = v;
		info.container = fl;
		info.data = data;
		info.selectable = isSelectable;
		fixedViews.add(info);

		if (adapter != null) {
			if (!(adapter instanceof FixedViewsAdapter)) {
				adapter = new FixedViewsAdapter(fixedViews, adapter);
			}
			invalidate();
		}
	}

	public void addFixedView(View v) {
		addFixedView(v, null, true);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Keeps the wrapper so getAdapter returns it, and positions past the items reach the fixed
		// views.
		if (fixedViews.size() > 0) {
			this.adapter = new FixedViewsAdapter(fixedViews, adapter);
		} else {
			this.adapter = adapter;
		}
		super.setAdapter(this.adapter);
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setXScrollViewListener(XScrollViewListener listener) {
		this.loadListener = listener;
	}

	private AbsListView.OnScrollListener scrollListener;
	private boolean atBottom;
	private int touchSlop;

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reaching the bottom and coming to rest starts a load, unless one is already running.
		if (atBottom && (!loading) && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With 8 as the first visible item, 4 visible and 12 in all, the grid is at the bottom;
		// the total includes the footer.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& loadMoreEnabled) {
			atBottom = true;
		} else {
			atBottom = false;
		}

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float currentY = ev.getY();
			// Pulling only counts once the finger has moved more than the touch slop from where it
			// went down, and each step is measured from the last move.
			final int deltaY = (int) Math.abs(currentY - downY);
			if (deltaY > touchSlop && atBottom) {
				pullBy(currentY - lastY);
			}
			lastY = currentY;
			break;
		case MotionEvent.ACTION_UP:
			// Lifting with the footer margin over 50 px starts a load; the margin springs back
			// either way.
			if (atBottom && footer.getBottomMargin() > 50) {
				startLoadMore();
			}
			springBack();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture leaves a loading footer as it is.
			if (!loading) {
				footer.setState(FooterState.STATE_NORMAL);
			}
			springBack();
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void springBack() {
		final int height = footer.getBottomMargin();
		if (height > 0) {
			// Animates the margin from its current height down to 0 over 400 ms; computeScroll
			// applies each step.
			scroller.startScroll(0, height, 0, -height, 400);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame sets the margin to the scroller's value and asks for another frame until the
		// scroll ends.
		if (scroller.computeScrollOffset()) {
			footer.setBottomMargin(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	private void pullBy(float move) {
		// An upward move is negative, so it raises the margin, damped by 1.8: from 0, a 108 px
		// pull gives 60, over 50, so the footer turns ready.
		final int touchHeight = (int) (footer.getBottomMargin() - move / 1.8f);
		if (!loading) {
			if (touchHeight > 50) {
				footer.setState(FooterState.STATE_READY);
			} else {
				footer.setState(FooterState.STATE_NORMAL);
			}
		}
		footer.setBottomMargin(touchHeight);
	}

	public void startLoadMore() {
		// Guards against repeat callbacks. It stays loading until stopLoadMore or
		// setPullLoadEnable is called.
		if (!loading) {
			loading = true;
			footer.setState(FooterState.STATE_LOADING);
			if (loadListener != null) {
				loadListener.onLoadMore();
			}
		}
	}

	/**
	 * Does nothing unless a load is running.
	 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(FooterState.STATE_NORMAL);
		}
	}

	private boolean scrollable = true;

	/**
	 * A grid that doesn't scroll measures to the full height of its rows, so it can sit inside a
	 * scrolling parent.
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!scrollable) {
			// Integer.MAX_VALUE >> 2 fits in a measure spec's size bits, and AT_MOST lets the grid
			// measure every row.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Back to a grid that loads more: any load in progress is forgotten. */
	public void reset() {
		setPullLoadEnable(true);
	}

	/** Hides the loading footer while loading stays as it is (a list that is given, not paged). */
	public void hideFooter() {
		footer.hide();
		footer.setVisibility(View.GONE);
	}

	/**
	 * Clears loading in both cases; when disabled, the next onScroll sets atBottom false, so
	 * neither an idle scroll nor a release can start a load.
	 */
	public void setPullLoadEnable(boolean enabled) {
		loading = false;
		loadMoreEnabled = enabled;
		if (enabled) {
			footer.show();
			footer.setVisibility(View.VISIBLE);
			footer.setState(FooterState.STATE_NORMAL);
			footer.setClickable(true);
		} else {
			footer.hide();
			footer.setVisibility(View.GONE);
			footer.setClickable(false);
		}
	}

}
