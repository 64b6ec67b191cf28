/*
 * Shows adapter-supplied pages that can be swiped horizontally, with a slider bar along the bottom
 * that shows the scroll position. syncPages asks the PageAdapter for one page view per block of
 * pageCellCountX * pageCellCountY items. It measures and adds each page according to whether it is
 * a GridPage or a PagedViewCellLayout. syncPageItems then calls fillPage, which puts adapter item
 * views into that page's cells in row order. When an adapter is set but data is not ready,
 * onMeasure marks the data ready and refreshes. onLayout then places the slider, and dispatchDraw
 * draws it fixed on screen. Set the column count, row count and adapter before measuring, because
 * the page math reads them.
 */
package com.pritatec.launcher.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.components.GridPage;
import com.pritatec.launcher.ui.components.PagedView;
import com.pritatec.launcher.ui.components.PagedViewCellLayout;
import com.pritatec.launcher.ui.components.PagedViewWidget;

/**
 * 自定义的支持Adapter的PageView<br>
 * 能更加方便与工作界面分开管理不同类型的视图<br>
 * 支持开发人员对每个页面中的视图，传入不同的对象来设置不同的样式
 */
public class CustomizePageView extends PagedView implements
		PagedViewWidget.WidgetPressListener {
	/**
	 * Stays -1 until syncPages reads the count from the adapter.
	 */
	private int itemCount = -1;
	private int pageCount = 0;
	private int sliderCenterX = 0;//滑动条的中心点

	private PageAdapter adapter;
	/**
	 * Only the size from resources is set in the constructor; onLayout moves it to the bottom
	 * center.
	 */
	private Rect sliderBounds;//滑动条外框
	/**
	 * An empty rectangle tells dispatchDraw to work out the thumb width again.
	 */
	private Rect thumbRect = new Rect();//游标外框
	private Paint sliderPaint = new Paint();
	
	public CustomizePageView(Context context) {
		this(context, null, 0);
	}
	
	public CustomizePageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomizePageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int width = getResources().getDimensionPixelSize(R.dimen.customize_pageView_sliderWidth);
		int height = getResources().getDimensionPixelSize(R.dimen.customize_pageView_sliderHeight);
		sliderBounds = new Rect(0, 0, width, height);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        
		// On a measure pass before the data is ready, the full spec sizes are used as this view's
		// size. Then the data is marked ready, before the superclass measures.
		if (!isDataReady() && adapter != null) {
			setMeasuredDimension(widthSpecSize, heightSpecSize); //数据未就绪时手动设置大小
			applyMeasuredSize(widthSpecSize, heightSpecSize);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (dataReady) {
			super.onLayout(changed, l, t, r, b);
			
			// 计算滑动条
			sliderCenterX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
			int left = sliderCenterX - sliderBounds.width() / 2;
			int top = getHeight() - sliderBounds.height();
			sliderBounds.set(left, top, left + sliderBounds.width(), top + sliderBounds.height());
			
			// Clearing the thumb makes the next draw size it from the current pageCount.
			thumbRect.setEmpty();
		}
    }
	
	public void refreshLayout() {
		if (!isDataReady()) {
			requestLayout();
		} else {
			invalidatePageData();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        refreshLayout();
	}
	
	/**
	 * 重新计算页面
	 */
	private void applyMeasuredSize(int w, int h) {
		setDataIsReady();
		refreshLayout();
	}

	@Override
	public void syncPages() {
		removeAllViews();
		if (adapter != null) {
			itemCount = adapter.getCount();
			// Rounds up, so 10 items at 4x2 per page give 2 pages, and 0 items give 0 pages.
			pageCount = (int) Math.ceil((float) itemCount / (pageCellCountX * pageCellCountY)); // 总页数
			
			for(int i = 0; i < pageCount; i++){
				View view = adapter.getPageView(this, i);
				// Pages of any other type are not added.
				if (view instanceof GridPage){
					measureItem(view);
					
					addView(view, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				} else if (view instanceof PagedViewCellLayout) {
					measureCellLayout((PagedViewCellLayout) view);
					
					addView(view);
				}
			}
		}
	}
	
	@Override
	public void syncPageItems(final int page, boolean immediate) {
		if (adapter != null) {
			fillPage(page, immediate);
		}
	}
	
	public void fillPage(int page, boolean immediate) {
		// 每页个数
		int pageSize = pageCellCountX * pageCellCountY;
		
		// The cell size is the inner width, less the page paddings and the gaps between columns,
		// divided by the columns. For example, (720 - 20 - 20 - 3 * 10) / 4 = 162.
		final int cellWidth = (getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight() - pageLayoutPaddingLeft - pageLayoutPaddingRight - (pageCellCountX - 1) * pageLayoutWidthGap) 
				/ pageCellCountX;
		final int cellHeight = (getMeasuredHeight() - getPaddingTop()
				- getPaddingBottom() - pageLayoutPaddingTop - pageLayoutPaddingBottom - (pageCellCountY - 1) * pageLayoutHeightGap) 
				/ pageCellCountY;

		// The page index is used as a child index, since syncPages adds pages in order.
		View oldView = getChildAt(page);
		int start = page * pageSize;
		if (oldView instanceof GridPage) {
			GridPage grid = (GridPage) oldView;
			grid.setColumnCount(grid.getColumns());
			for (int i = start; i < Math.min(start + pageSize, itemCount); i++) {
				View view = adapter.getView(grid, i);

				// Items fill the page row by row, so with 4 columns the item at offset 5 goes to
				// column 1, row 1.
				int cellX_b = (i - start) % pageCellCountX;
				int cellY_b = (i - start) / pageCellCountX;
				GridLayout.LayoutParams cellLP_b = new GridLayout.LayoutParams(
						GridLayout.spec(cellY_b, GridLayout.LEFT), GridLayout.spec(
								cellX_b, GridLayout.TOP));
				cellLP_b.width = cellWidth;
				cellLP_b.height = cellHeight;
				cellLP_b.setGravity(Gravity.TOP | Gravity.LEFT);
				// Gaps are added only between cells; the page padding covers the outer edges.
				if (cellX_b > 0) {
					cellLP_b.leftMargin = pageLayoutWidthGap;
				}
				if (cellY_b > 0) {
					cellLP_b.topMargin = pageLayoutHeightGap;
				}
				grid.addView(view, cellLP_b);
			}
		} else if (oldView instanceof PagedViewCellLayout) {
			PagedViewCellLayout cell = (PagedViewCellLayout) oldView;
			cell.removeAllViewsOnPage();
			for (int i = start; i < Math.min(start + pageSize, itemCount); i++) {
				View view = adapter.getView(cell, i);
				int cellX_b = (i - start) % pageCellCountX;
				int cellY_b = (i - start) / pageCellCountX;
				cell.addViewToCellLayout(view, -1, i, new PagedViewCellLayout.LayoutParams(cellX_b, cellY_b, 1, 1));
			}
			// Called once, after every item on the page has been added.
			cell.onPageItemsAdded();
		}
	}

	/** Items per row of a page. */
	public void setColumnCount(int columns) {
		// Takes effect at the next syncPages or fillPage; pages that already exist are not
		// rebuilt.
		pageCellCountX = columns;
	}

	/** Rows of a page. */
	public void setRowCount(int rows) {
		pageCellCountY = rows;
	}

	public void setAdapter(PageAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Gives the page the page-layout padding and measures it within this view's measured size,
	 * with a minimum width equal to this view's width. This view must already be measured, or both
	 * bounds are 0.
	 */
	private void measureItem(View view) {
		view.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);

    	final int widthSpecSize = getMeasuredWidth();
        final int heightSpecSize = getMeasuredHeight();
        
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.AT_MOST);
        
        view.setMinimumWidth(getMeasuredWidth());
        view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}
	
	private void measureCellLayout(PagedViewCellLayout view) {
		// The pager's cell counts and gaps are copied to the page before it is measured.
		view.setCellCount(pageCellCountX, pageCellCountY);
		view.setGap(pageLayoutWidthGap, pageLayoutHeightGap);
		
		// 得到容器允许的最大宽度和高度值以及容器期望的宽度和高度值
		view.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);

        final int widthSpecSize = getMeasuredWidth();
        final int heightSpecSize = getMeasuredHeight();

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.AT_MOST);

        view.setMinimumWidth(getMeasuredWidth());
        view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	@Override
	public void onWidgetRelease(View draggedView) {

	}

	@Override
	public void onWidgetLongPress(View draggedView) {

	}

	public int getPageOffset() {
		return 0;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The slider is drawn only when there is more than one page.
		if (pageCount > 1) {
			canvas.save();
			// Shifting by the scroll offset keeps the slider in the same place on screen while the
			// pages scroll beneath it. Clipping keeps the drawing inside the slider bounds.
			canvas.translate(getScrollX(), 0);//使滑动条固定在可见区域
			canvas.clipRect(sliderBounds);
			
			int thumbWidth = 0;
			if (thumbRect.isEmpty() && pageCount > 0) {
				// For example, a slider 200 wide with 3 pages gives a thumb 66 wide.
				thumbWidth = sliderBounds.width() / pageCount;
				thumbRect.set(0, 0, thumbWidth, sliderBounds.height());
				thumbRect.offsetTo(sliderBounds.left, sliderBounds.top);
			}
			
			sliderPaint.setColor(Color.GRAY);
			canvas.drawRect(sliderBounds, sliderPaint);
			
			sliderPaint.setColor(Color.WHITE);
			
			// The scroll offset divided by the view width counts the pages scrolled, and each page
			// moves the thumb by one thumb width. For example, a scroll of 1440 on a 720-wide view
			// moves the thumb 132 to the right.
			int left = sliderBounds.left + (int) (getScrollX() * 1.0f / getWidth() * thumbRect.width());
			thumbRect.offsetTo(left, thumbRect.top);
			canvas.drawRect(thumbRect, sliderPaint);
			canvas.restore();
		}
		// Children are drawn after the slider, so pages paint over it where the two overlap.
		super.dispatchDraw(canvas);
	}
	
	/**
	 * Uses the same cell formula as fillPage and returns the width and height in that order.
	 */
	public int[] getCellSize() {
		final int cellWidth = (getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight() - pageLayoutPaddingLeft - pageLayoutPaddingRight - (pageCellCountX - 1) * pageLayoutWidthGap) 
				/ pageCellCountX;
		final int cellHeight = (getMeasuredHeight() - getPaddingTop()
				- getPaddingBottom() - pageLayoutPaddingTop - pageLayoutPaddingBottom - (pageCellCountY - 1) * pageLayoutHeightGap) 
				/ pageCellCountY;
		
		return new int[] {cellWidth, cellHeight};
	}
	
	public PageAdapter getAdapter() {
		return adapter;
	}
	
	@Override
	public void onPageSettled(int page, boolean immediate) {
	}
}
