/*
 * Draws one dot per page of the attached PagedView in a centered row. The active dot sits at
 * currentPage plus the fractional pageOffset, so it can rest between two dots. dispatchTouchEvent
 * records where each touch lands. Because the view is its own click listener, onClick hit-tests
 * that point against the dots and snaps the pager to the page that was hit. The page count is read
 * from the pager in onDraw and onClick and cached for onMeasure.
 */
package com.pritatec.launcher.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.R;

/**
 * 页面点
 */
public class PagedViewPointer extends View implements View.OnClickListener {

	private PagedView pagedView;
	private Paint paint = new Paint();

	float touchX;

	private int activeColor;
	private int inactiveColor;
	private float dotSize;
	private float dotSpacing;

	private int pageCount;

	private int currentPage;

	private float pageOffset;
	float touchY;

	private float activeDotX;

	public PagedViewPointer(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.textSize);
	}

	public PagedViewPointer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagedViewPointer, defStyle, 0);
		// Unset attributes fall back to opaque white for the active dot, translucent grey for the
		// others, a 10 px dot and 27 px spacing.
		activeColor = a.getColor(3, Color.parseColor("#FFFFFF"));
		inactiveColor = a.getColor(4, Color.parseColor("#80D7D7D7"));
		dotSize = a.getDimension(0, 10);
		dotSpacing = a.getDimension(1, 27);

		a.recycle();
		paint.setAntiAlias(true);

		activeDotX = dotSize/2;
		super.setOnClickListener(this);
	}


	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int contentWidth = getWidth();

		final int dotY = (int) dotSize;


		// Nothing is drawn until pagedView is set. The count stored here is also what onMeasure
		// reads.
		if (pagedView == null) {
			return;
		}
		pageCount = pagedView.getPageCount();
		float radius;
		if (pageCount > 0) {
			int step = (int) (dotSize + dotSpacing);
			// The row is pageCount dots plus pageCount - 1 gaps, centered. With width 200, dotSize
			// 10, spacing 27 and 3 pages: the row is 84, x = 58, step = 37, and the centers are
			// 63, 100 and 137. currentPage 1 with pageOffset 0.5 puts the active dot at 118.5.
			final int x = (int) (((contentWidth - (dotSize * pageCount + dotSpacing * (pageCount - 1))) / 2));
			radius = dotSize / 2;
			paint.setColor(inactiveColor);
			// Every dot, indices 0 to pageCount - 1, gets an inactive circle.
			for (int i = 0, end = pageCount; i < end; ++i) {
				canvas.drawCircle(x + i * step + radius, radius, radius, paint);
			}

			// Draw the active page dot
			paint.setColor(activeColor);
			activeDotX = x + radius + currentPage * step + pageOffset * step;
			canvas.drawCircle(activeDotX, radius, radius, paint);

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float measuredWidth = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			if (pageCount > 0) {
				// Without an exact width, the view sizes to the dot row, or to 100 px before a
				// page count has been read. AT_MOST limits are not applied.
				measuredWidth = dotSize * pageCount + dotSpacing * (pageCount - 1);
			} else {
				measuredWidth = 100;
			}
		}

		float measuredHeight = 0;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			measuredHeight = dotSize;
		}

		setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Stored before dispatch because onClick receives no coordinates.
		touchX = e.getX();
		touchY = e.getY();
		return super.dispatchTouchEvent(e);
	}

	@Override
	public void onClick(View v) {
		PagedView pager = pagedView;
		if (pager != null) {
			pager = pagedView;
			pageCount = pagedView.getPageCount();
			final int contentWidth = getWidth();


			final int dotY = (int) dotSize;

			if (pageCount > 0) {

				final int dotSpacing = (int) (dotSize + this.dotSpacing);
				final int x = (int) (((contentWidth - (dotSize * pageCount + this.dotSpacing * (pageCount - 1))) / 2));
				float halfDotSpacing = this.dotSpacing / 2;
				RectF rect = new RectF();
				for (int i = 0, end = pageCount; i < end; ++i) {

					// The hit box is the dot widened by half the spacing on each side, over the
					// dot height from the top. Every dot responds, matching those drawn.
					rect.set(x + i * dotSpacing - halfDotSpacing, 0, x + i * dotSpacing + dotSize + halfDotSpacing, dotSize);

					// Adjacent hit boxes meet halfway between dots, and the first box that
					// contains the touch wins.
					if (rect.contains(touchX, touchY)) {
						pager.snapToPage(i);
						break;
					}
				}

			}

		}
	}

}
