/*
 * A horizontal color picker: a bar split into equal segments, one per color from the
 * diy_ls_color_progress array, with a round swatch of the current color to its left and a white
 * dot on the chosen segment. onSizeChanged lays out the swatch, bar and a preview bubble inside
 * the padding, and onDraw paints them. A touch that starts on the bar shows the bubble and selects
 * the segment under the finger as it moves; every handled event, including the final up or cancel,
 * reports the current color to the ColorListener. setSelectedColor changes the selection from code
 * without notifying the listener.
 */
package com.pritatec.launcher.screen.lockscreen.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.R;

public class PopColorPicketProgress extends View {
	private float leftSpace = 20f;
	private float thumbWidth = 40f;
	private RectF barBounds, thumbBounds, previewBounds;
	private float barHeight = 6f;
	private float barGap = 20f;
	private float dotRadius = 10f;
	private float density;
	private int[] colors;
	private Paint barPaint, thumbFillPaint, previewPaint;
	private Paint thumbRingPaint;
	private Point touchDownPoint;
	private int selectedIndex;
	private float topSpace = 15f, previewWidth = 30f;
	private RectF trackBounds;
	private int backgroundColor;
	private boolean previewVisible;
	private Path previewArrow;
	private ColorListener listener;

	public PopColorPicketProgress(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initSizes();
	}

	public PopColorPicketProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PopColorPicketProgress(Context context) {
		this(context, null);
	}

	public void setColorListener(ColorListener listener) {
		this.listener = listener;
	}

	/**
	 * Converts the dp defaults to pixels in place and loads the color list; drawing indexes colors
	 * by selectedIndex, which starts at 0.
	 */
	private void initSizes() {
		density = getContext().getResources().getDisplayMetrics().density;
		topSpace *= density;
		previewWidth *= density;
		dotRadius *= density;
		leftSpace *= density;
		thumbWidth *= density;
		barGap *= density;
		barHeight *= density;
		colors = getResources().getIntArray(R.array.diy_ls_color_progress);
		backgroundColor = Color.parseColor("#F7F7F7");
		initPaints();
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void initPaints() {
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbRingPaint.setColor(0xFFFFFFFF);
	}

	/**
	 * Takes the offered width and height as they are, whatever the measure mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		trackBounds = new RectF();
		trackBounds.left = getPaddingLeft();
		trackBounds.right = w - getPaddingRight();
		trackBounds.top = getPaddingTop();
		trackBounds.bottom = h - getPaddingBottom();

		layoutBar();
		layoutThumb();
	}

	/**
	 * A square thumbWidth wide at leftSpace from the left, vertically centered in the padded area
	 * and then pushed down by topSpace, the same shift the bar gets.
	 */
	private void layoutThumb() {
		RectF part = trackBounds;
		float x1 = part.left + leftSpace, x2 = x1 + thumbWidth;
		float y1 = part.centerY() - thumbWidth * 0.5f + topSpace, y2 = y1
				+ thumbWidth;
		thumbBounds = new RectF(x1, y1, x2, y2);
	}

	private void layoutBar() {
		RectF part = trackBounds;
		// The bar spans from barGap past the swatch to barGap before the right edge.
		float x1 = part.left + barGap + leftSpace + thumbWidth;
		float y1 = part.centerY() - barHeight * 0.5f + topSpace;
		float y2 = y1 + barHeight;
		float x2 = part.right - barGap;
		barBounds = new RectF(x1, y1, x2, y2);
		// The bubble starts centered over the first segment with its bottom 20 dp above the bar;
		// drawBar later slides it to the selected segment.
		float previewLeft = barBounds.left
				+ barBounds.width()
				/ colors.length
				* 0.5f - previewWidth * 0.5f, previewTop = barBounds.top
				- previewWidth - 20 * density;
		previewBounds = new RectF(previewLeft, previewTop, previewLeft
				+ previewWidth, previewTop + previewWidth);
		float arrowLeft = previewLeft + previewWidth * 0.5f, arrowTop = previewTop
				+ previewWidth + 2 * density;
		previewArrow = new Path();
		// A downward triangle 12 dp wide and about 5.2 dp tall (6 dp times cos 30), hanging 2 dp
		// below the bubble.
		previewArrow.moveTo(arrowLeft - 6 * density, arrowTop);
		previewArrow.lineTo(
				arrowLeft,
				(float) (arrowTop + 6 * density
						* Math.cos(Math.toRadians(30))));
		previewArrow.lineTo(arrowLeft + 6 * density, arrowTop);
		previewArrow.lineTo(arrowLeft - 6 * density, arrowTop);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		drawBar(canvas);
		drawThumb(canvas);
	}

	private void drawThumb(Canvas canvas) {
		RectF thumbRect = thumbBounds;
		thumbFillPaint.setColor(colors[selectedIndex]);
		canvas.drawOval(thumbRect, thumbFillPaint);
	}

	private void drawBar(Canvas canvas) {
		RectF barRect = barBounds;
		int size = colors.length;
		float intervalWidth = barRect.width() / size;
		for (int i = 0; i < size; i++) {
			barPaint.setColor(colors[i]);
			float barX = barRect.left + intervalWidth * i;
			if (i == 0) {
				Path leftPath = new Path();
				float radius = 6f;
				// Radius pairs run top-left, top-right, bottom-right, bottom-left, so the first
				// segment rounds only its left corners and the last only its right ones, 6 px
				// each.
				float[] radii = { radius, radius, 0, 0, 0, 0, radius, radius };
				RectF partRect = new RectF(barX, barRect.top, barRect.left
						+ intervalWidth * (i + 1), barRect.bottom);
				leftPath.addRoundRect(partRect, radii, Path.Direction.CCW);
				canvas.drawPath(leftPath, barPaint);
			} else if (i == size - 1) {
				Path rightPath = new Path();
				float radius = 6f;
				float[] radii = { 0, 0, radius, radius, radius, radius, 0, 0 };
				RectF partRect = new RectF(barX, barRect.top, barRect.left
						+ intervalWidth * (i + 1), barRect.bottom);
				rightPath.addRoundRect(partRect, radii, Path.Direction.CCW);
				canvas.drawPath(rightPath, barPaint);
			} else {
				canvas.drawRect(barX, barRect.top, barRect.left + intervalWidth
						* (i + 1), barRect.bottom, barPaint);
			}
		}
		// draw progress thumb
		float intervalCenterX = barRect.left + intervalWidth * selectedIndex
				+ 0.5f * intervalWidth;
		canvas.drawCircle(intervalCenterX, barRect.centerY(), dotRadius,
				thumbRingPaint);
		if (previewVisible) {
			// previewBounds and previewArrow keep their offsets between draws, so the shift is
			// measured from where they are now; afterwards the bubble's left edge is the segment
			// center minus half its width.
			float deltaX = intervalCenterX - previewWidth * 0.5f
					- previewBounds.left;
			previewPaint.setColor(Color.WHITE);
			previewArrow.offset(deltaX, 0);
			canvas.drawPath(previewArrow, previewPaint);

			previewBounds.offset(deltaX, 0);
			// A white frame 2 dp wider on each side sits behind the bubble, which is then filled
			// with the selected color.
			RectF backRect = new RectF(previewBounds.left - 2 * density,
					previewBounds.top - 2 * density, previewBounds.right
							+ 2 * density, previewBounds.bottom + 2 * density);
			canvas.drawRoundRect(backRect, 4 * density, 4 * density,
					previewPaint);

			previewPaint.setColor(colors[selectedIndex]);
			canvas.drawRoundRect(previewBounds, 4 * density, 4 * density,
					previewPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Reports every event as handled, so after a down this view keeps receiving the rest of
		// the gesture even when onTouchEvent returns false.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean invalidate = false;
		// The action is compared unmasked, so secondary-pointer events fall to the default case.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) event.getX(), y = (int) event.getY();
			touchDownPoint = new Point(x, y);
			previewVisible = invalidate = handleTouch(event);
			break;
		case MotionEvent.ACTION_CANCEL:
		// Up and cancel always count as handled, so the listener hears the current color at the
		// end of any gesture, even one that began off the bar.
		case MotionEvent.ACTION_UP:
			touchDownPoint = null;
			previewVisible = false;
			invalidate = true;
			break;
		case MotionEvent.ACTION_MOVE:
			invalidate = handleTouch(event);
			break;
		default:
			break;
		}
		if (invalidate) {
			if (listener != null) {
				listener.onColorSelected(colors[selectedIndex]);
			}
			invalidate();

		} else {
			// Unhandled events go to View's own handling, and its result is returned.
			return super.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Whether the finger acts is decided by the down point, which must lie on the bar or within 5
	 * dp above or below it; after that any x is accepted and clamped by indexAt.
	 */
	private boolean handleTouch(MotionEvent event) {
		if (touchDownPoint != null) {
			int x = touchDownPoint.x, y = touchDownPoint.y;
			if (x >= barBounds.left && x < barBounds.right) {
				if (y >= barBounds.top - 5 * density
						&& y < barBounds.bottom + 5 * density) {
					float touchX = event.getX();
					selectedIndex = indexAt(touchX);
					return true;
				}
			}
		}
		return false;
	}

	private int indexAt(float x) {
		RectF barRect = barBounds;
		float rectWidth = barRect.width();
		if (x < barRect.left) {
			x = barRect.left;
		} else if (x > barRect.right) {
			x = barRect.right;
		}
		// each color takes an equal segment of the bar
		int index = (int) ((x - barRect.left) / rectWidth * colors.length);
		return Math.min(index, colors.length - 1);
	}

	/**
	 * Selects the first entry equal to color; a color not in the list leaves the selection
	 * unchanged.
	 */
	public void setSelectedColor(int color) {
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] == color) {
				selectedIndex = i;
				invalidate();
				break;
			}
		}
	}

	public interface ColorListener {
		public void onColorSelected(int color);
	}
}
