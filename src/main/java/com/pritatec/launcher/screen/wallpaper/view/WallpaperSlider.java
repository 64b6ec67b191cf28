/*
 * Draws a thumb rectangle that can be dragged sideways and springs back when released, reporting
 * its position to a ScrollListener as it moves. A drag starts only on a press inside the thumb,
 * once the pointer travels past the touch slop. The thumb then follows at half the finger's speed,
 * clamped between the left edge and two thirds of the width. On release a Scroller animates its
 * left edge back to a third of the width, and computeScroll() moves the thumb and reports each
 * step. Both paths report the same offset, (centerX - width/2) * 3 / width.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.pritatec.launcher.R;

public class WallpaperSlider extends View {
	private boolean dragging, pressedInside;
	final RectF thumbRect = new RectF();
	private int touchSlop;
	private Paint paint;
	private float downX, downY;
	private Scroller scroller;
	private ScrollListener scrollListener;

	public WallpaperSlider(Context context) {
		super(context);
		initView();
	}

	public WallpaperSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public WallpaperSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		setBackgroundColor(getResources().getColor(R.color.background_color));
		getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.thumb_color));
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		scroller = new Scroller(getContext());
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int currX = scroller.getCurrX();
			thumbRect.offsetTo(currX, 0);
			if (scrollListener != null) {
				// Example: width 900 and centre 600 give (600 - 450) * 3 / 900 = 0.5; a centre at
				// 450 gives 0.
				float offset = (thumbRect.centerX() - getWidth() * 0.5f) * 3 / getWidth();
				scrollListener.onScroll(offset);
			}
			invalidate();
		}
		super.computeScroll();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(thumbRect, paint);
		super.onDraw(canvas);
	}
	
	/**
	 * 按住滑块拖动
	 * 放手时滑块会慢慢滑回初始位置
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) { 
		case MotionEvent.ACTION_DOWN:
			pressedInside = thumbRect.contains(event.getX(), event.getY());
			if (pressedInside) {
				// Pressing the thumb stops a running snap-back, so the finger takes over from the
				// current position.
				scroller.forceFinished(true);
			}
			downX = event.getX();
			downY = event.getY();
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (pressedInside) {
				float x = event.getX(), y = event.getY();
				float dx = x - downX;
				float dy = y - downY;
				if (!dragging) {
					dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
					if (dragging) {
						// The move that crosses the slop only resets the anchor, so the slop
						// distance itself never shifts the thumb.
						downX = x;
						downY = y;
						break;
					}
				}
				if (dragging) {
					downX = x;
					downY = y;
					thumbRect.offset(dx * 0.5f, 0);
					if (thumbRect.left < 0) {
						thumbRect.offsetTo(0, 0);
					} else {
						// Integer division: width 1000 gives a limit of 666.
						float right = getWidth() * 2 / 3; 
						if (thumbRect.left > right) {
							thumbRect.offsetTo(right, 0);
						}
					}
					if (scrollListener != null) {
						float offset = (thumbRect.centerX() - getWidth() * 0.5f) * 3 / getWidth();
						scrollListener.onScroll(offset);
					}
					invalidate();
				}
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (dragging) {
				downX = event.getX();
				downY = event.getY();
				float x = getWidth() / 3;
				if (thumbRect.left != x) {
					int offsetX = (int) (x - thumbRect.left);
					scroller.startScroll((int) thumbRect.left, 0, offsetX, 0);
					invalidate();
				}
			}
			dragging = false;
			break;
		}
		super.onTouchEvent(event);
		// Always consumes, so presses outside the thumb still receive the rest of the gesture.
		return true;
	}
	
	public void setOnScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}
}
