/*
 * Grid that draws one header view across its top, showing the section of the first visible item
 * and sliding it up as that section ends. The scroll path calls updatePinnedHeader with the first
 * visible position, asks the PinnedHeaderAdapter for a state, and then moves and refills the
 * header. onMeasure sizes the header, onLayout puts it back at the top unless it is shifted, and
 * dispatchDraw paints it over the items. The adapter must implement PinnedHeaderAdapter.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.theme.ThemeManager;

public class PinnedHeaderGridView extends XGridView {
	private View pinnedHeader;
	/**
	 * Added before asking the adapter for a state and subtracted again before configuring the
	 * header.
	 */
	public final int positionOffset = 2;
	private int headerLeft;
	private int headerHeight;
	private int headerWidth;
	private boolean headerShifted;
	private PinnedHeaderAdapter pinnedAdapter;

	public PinnedHeaderGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PinnedHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderGridView(Context context) {
		super(context);
	}

	public void updatePinnedHeader(int currentFirstVisibleItem) {
		if (pinnedHeader != null) {
			currentFirstVisibleItem = currentFirstVisibleItem + positionOffset;
			// 根据第一个可视item的位置获取当前可视item的分类
			switch (pinnedAdapter.getPinnedHeaderState(currentFirstVisibleItem)) {
			// State 1 ties the header to the first child's bottom; e.g. header height 40 and
			// bottom 25 give y = -15, so it slides 15 px up. States other than 0 and 1 leave the
			// header untouched.
			case 1:
				int bottom = getChildAt(0).getBottom();
				final int pinnedHeaderHeight = pinnedHeader.getHeight();
				final int y;
				// 如果当前可视item的bottom<pinnedHeaderHeight的(即它的最底部的一部分已经不可见了)，
				// 那么我要就要让它的分类滚动显示
				// 否则就显示在顶部(y=0)
				if (bottom < pinnedHeaderHeight) {
					y = (bottom - pinnedHeaderHeight);
				} else {
					y = 0;
				}
				// 当pinnedHeader本次应该的位置和上一次不一样那么就要重新layout
				if (pinnedHeader.getTop() != y) {
					pinnedHeader.layout(headerLeft, y, headerLeft + headerWidth,
							y + headerHeight);
					// 重新更新pinnedHeader的值
					pinnedAdapter.configurePinnedHeader(pinnedHeader,
							currentFirstVisibleItem - positionOffset);
					// 标记pinnedHeader位置被移动
					headerShifted = true;
				}
				break;
			case 0:
				// State 0 pins the header at the top and refills it on every call.
				if (pinnedHeader.getTop() != 0) {
					pinnedHeader.layout(headerLeft, 0, headerLeft + headerWidth,
							headerHeight);
				}
				// 标记pinnedHeader位置没被移动
				headerShifted = false;
				// 更新pinnedHeader
				pinnedAdapter.configurePinnedHeader(pinnedHeader, currentFirstVisibleItem - positionOffset);
				break;
			}
		}
	}

	public void refreshHeader() {
		pinnedAdapter.resetPinnedHeader(pinnedHeader);
	}

	/**
	 * This will draw the PinnedHeader on the top-left of the grid view
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Painted after super so it sits above the items.
		if (pinnedHeader != null && pinnedHeader.getVisibility() == VISIBLE) {
			if(pinnedHeader instanceof TextView && ThemeManager.getInstance().getTypeface() != null){
				((TextView)pinnedHeader).setTypeface(ThemeManager.getInstance().getTypeface());
			}
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}

	/**
	 * Needed for the PinnedHeader to get the same left as the items below
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// A shifted header keeps the offset from updatePinnedHeader instead of snapping back to y
		// = 0.
		if (pinnedHeader != null && !headerShifted) {
			pinnedHeader.layout(headerLeft, 0, headerLeft + headerWidth,
					headerHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeader.getMeasuredWidth();
			headerHeight = pinnedHeader.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		pinnedAdapter = (PinnedHeaderAdapter) adapter;
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		// Disable vertical fading when the pinned header is present
		if (pinnedHeader != null) {
			setFadingEdgeLength(0);
			// Starts hidden, so dispatchDraw skips it until its visibility becomes VISIBLE;
			// headerLeft matches the grid pages' left padding.
			pinnedHeader.setVisibility(GONE);
		}
		headerLeft = getResources().getDimensionPixelSize(
				R.dimen.theme_paddingLeft);
	}
}
