/*
 * Draws a 3x3 grid of dots and lets the user trace a pattern through them, reporting the touched
 * dot indices as a comma-separated string. The grid and its bitmaps are built once, on the first
 * global layout with a nonzero width. Touch events append dots to selectedDots, and onDraw joins
 * them with stretched line bitmaps plus a tail to the finger. A finished pattern disables input
 * until clearDelayed, directly or through the posted run(), resets it.
 */
package com.pritatec.launcher.lockscreen_carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.pritatec.launcher.R;
import com.pritatec.launcher.lockscreen_carousel.model.BitmapScaler;
import com.pritatec.launcher.lockscreen_carousel.model.Dot;
import com.pritatec.launcher.lockscreen_carousel.model.DotHitTester;
import com.pritatec.launcher.lockscreen_carousel.model.GeometryUtils;
import com.pritatec.launcher.lockscreen_carousel.provider.PasswordProvider;

import java.util.ArrayList;
import java.util.List;

public class LocusPassWordView extends View implements
		ViewTreeObserver.OnGlobalLayoutListener, Runnable {
	private float density;
	/**
	 * Reference width in dp, turned into pixels in the constructor; the bitmaps are scaled by the
	 * grid width relative to it.
	 */
	private int size = 260;
	private OnCompleteListener mCompleteListener;

	private final float ratio = 0.72f;
	private int gridWidth;
	private int gridHeight;
	private boolean fromLockScreen;

	private Bitmap normalBitmap;
	private Bitmap pressedBitmap;

	private Bitmap lineStartBitmap;
	private Bitmap lineEndBitmap;

	private final Dot[][] dots = new Dot[3][3];

	/**
	 * While false, touches are not consumed; it is set false after a completed pattern and back to
	 * true by reset.
	 */
	private boolean enabled;

	private boolean touchOnDot;
	private final Paint paint = new Paint(3);

	/**
	 * Set when a move lands off every dot or on an earlier dot, and cleared at the start of each
	 * touch event, so the tail only follows the latest move.
	 */
	private boolean tailPending;

	/**
	 * Zero until layout, then half the dot bitmap width; it serves both as the hit radius and as
	 * the shift from a dot centre to its bitmap corner.
	 */
	private float offset = 0;
	private final Matrix matrix = new Matrix();

	private final List<Dot> selectedDots = new ArrayList<Dot>();
	private final int minPointCount = 4;

	/**
	 * clearDelayed raises this to 130, but each draw that shows a path sets it back to the paint's
	 * own alpha.
	 */
	private int alpha = 50;

	private Dot tailDot = new Dot();
	private float tailX;

	private float tailY;

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);
		enable();
		this.density = getResources().getDisplayMetrics().density;
		size = (int) (size * this.density);
	}

	private float distance(float x, float y) {
		return (float) GeometryUtils.getDegrees(y, x);
	}

	/**
	 * The canvas is rotated about the start dot so the segment runs along +x. The start bitmap is
	 * stretched over the length minus the end bitmap width, and the end bitmap sits at the far
	 * end. For 300 px with a 20 px end and 10 px start bitmap, the x scale is 28. Rotating back
	 * keeps later drawing unaffected.
	 */
	private void drawLine(Canvas canvas, Dot start, Dot end) {
		float distance = (float) GeometryUtils.getDistance(start.x, start.y, end.x, end.y);
		float degrees = getAngle(start, end);
		canvas.rotate(degrees, start.x, start.y);
		matrix.setScale(
				(distance - lineEndBitmap.getWidth()) / lineStartBitmap.getWidth(), 1.0f);
		matrix.postTranslate(start.x, (start.y - lineStartBitmap.getHeight() / 2.0f));
		canvas.drawBitmap(lineStartBitmap, matrix, paint);
		canvas.drawBitmap(lineEndBitmap, (distance + start.x - lineEndBitmap
				.getWidth()), start.y - lineStartBitmap.getHeight() / 2.0f,
				paint);
		canvas.rotate(-degrees, start.x, start.y);
	}

	private void addDot(Dot dot) {
		selectedDots.add(dot);
	}

	// 0: not selected, 1: selected, 2: selected but not the last dot of a longer path
	private int getDotState(Dot dot) {
		int result = 0;

		if (selectedDots.contains(dot))
			result = selectedDots.size() > 2
					&& selectedDots.get(selectedDots.size() - 1).index != dot.index ? 2
					: 1;
		return result;
	}

	/**
	 * Checks the nine dots row by row, with offset as the radius, and returns the first hit, or
	 * null.
	 */
	private Dot findDot(float x, float y) {
		for (int i = 0; i < dots.length; i++) {
			for (int j = 0; j < dots[i].length; j++) {
				Dot dot = dots[i][j];
				if (DotHitTester.isHit(dot.x, dot.y, offset,
						(int) x, (int) y))
					return dot;
			}
		}
		return null;
	}

	private void reset() {
		for (Dot dot : this.selectedDots) {
			dot.state = Dot.STATE_NORMAL;
		}
		selectedDots.clear();
		enable();
	}

	/**
	 * Joins the indices in touch order, so dots 0, 4, 8, 5 give 0,4,8,5; the leading comma the
	 * loop adds is deleted. With fewer than minPointCount dots, no digits are produced.
	 */
	private String getPasswordString() {
		String str = "";

		if (this.selectedDots.size() >= this.minPointCount) {
			StringBuffer sb = new StringBuffer();
			for (Dot dot : selectedDots) {
				sb.append(",");
				sb.append(dot.index);
			}
			String result = sb.deleteCharAt(0).toString();
			return result;
		}

		return str;
	}

	private void clearLater() {
		clearDelayed(0L);
	}

	/**
	 * Screen angles with y growing downward: 0 is right, 90 down, 180 left and 270 up. Diagonals
	 * add to or subtract from a quadrant base using the value from distance, and equal points fall
	 * through to 0.
	 */
	public float getAngle(Dot a, Dot b) {
		float x = a.x;
		float y = a.y;
		float x1 = b.x;
		float y1 = b.y;

		if (x1 == x) {
			if (y1 > y)
				return 90;
			if (y1 < y)
				return 270;
		} else if (y1 == y) {
			if (x1 > x)
				return 0;
			if (x1 < x)
				return 180;
		} else {
			if (x1 > x) {
				if (y1 > y)
					return 0.0f + distance(Math.abs(y1 - y),
							Math.abs(x1 - x));
				if (y1 < y)
					return 360f - distance(Math.abs(y1 - y),
							Math.abs(x1 - x));

			} else if (x1 < x) {
				if (y1 > y)
					return 90f + distance(Math.abs(x1 - x),
							Math.abs(y1 - y));
				if (y1 < y)
					return 270f - distance(Math.abs(x1 - x),
							Math.abs(y1 - y));

			}
		}

		return 0;
	}

	public void enable() {
		enabled = true;
	}

	/**
	 * A delay above 1 cancels any pending clear, shows the path at alpha 130 and posts run() for
	 * later; 0 or 1 resets at once, as clearLater does.
	 */
	public void clearDelayed(long delayedTime) {
		if (delayedTime > 1L) {
			removeCallbacks(this);
			alpha = 130;
			postInvalidate();
			postDelayed(this, delayedTime);
			return;
		}
		reset();
		postInvalidate();
	}

	public boolean checkPassword(String password) {
		return PasswordProvider.getInstance().checkPassword(password);
	}

	public void disable() {
		enabled = false;
	}

	public void savePassword(String password) {
		PasswordProvider.getInstance().savePassword(password);
	}

	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < dots.length; i++) {
			for (int j = 0; j < dots[i].length; j++) {
				Dot dot = dots[i][j];

				if (dot.state == Dot.STATE_SELECTED)
					canvas.drawBitmap(pressedBitmap, dot.x
							- offset, dot.y - offset, paint);
				else
					canvas.drawBitmap(normalBitmap, dot.x - offset,
							dot.y - offset, paint);
			}
		}

		if (selectedDots.size() > 0) {
			int originalAlpha = paint.getAlpha();
			paint.setAlpha(alpha);
			Dot a = selectedDots.get(0);

			for (int i = 1; i < selectedDots.size(); i++) {
				Dot b = selectedDots.get(i);
				drawLine(canvas, a, b);
				a = b;
			}

			if (tailPending) {
				tailDot.x = (int) tailX;
				tailDot.y = (int) tailY;
				drawLine(canvas, a, tailDot);
			}

			paint.setAlpha(originalAlpha);
			alpha = paint.getAlpha();
		}
	}

	@Override
	public void onGlobalLayout() {
		// Width is zero before the first real layout; the listener stays registered until a
		// nonzero width arrives, so the grid is built only once.
		gridWidth = getWidth();

		if (this.gridWidth != 0) {
			getViewTreeObserver().removeGlobalOnLayoutListener(this);
			// The grid takes 72% of the width, and the other 28% is split into two equal side
			// margins. For a 1000 px view, offset is 140 and the grid spans x 140 to 860. Only x
			// gets the margin; rows start at y 0.
			float offset = this.gridWidth * 0.27999997f * 0.5f;
			this.gridWidth = (int) (this.gridWidth * 0.72f);
			this.gridHeight = this.gridWidth;
			if (fromLockScreen) {
				normalBitmap = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.dot_normal_alpha);
				pressedBitmap = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.dot_pressed_alpha);
				lineStartBitmap = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.line_start_green_alpha);
				lineEndBitmap = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.line_start_green_alpha);
			} else {
				normalBitmap = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.home_button_locus_nomal);
				pressedBitmap = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.home_button_locus_pressed);
				lineStartBitmap = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.home_button_locus_line);
				lineEndBitmap = BitmapFactory
						.decodeResource(
								getResources(),
								R.drawable.home_button_locus_line);
			}

			// With density 2, size is 520, so a 720 px grid scales the bitmaps by 720 / 520 *
			// 0.86, about 1.19.
			float scale = (float) this.gridWidth / size * 0.86f;
			normalBitmap = BitmapScaler.scale(normalBitmap, scale);
			pressedBitmap = BitmapScaler.scale(pressedBitmap, scale);
			lineStartBitmap = BitmapScaler.scale(lineStartBitmap, scale);
			lineEndBitmap = BitmapScaler.scale(lineEndBitmap, scale);

			int r = normalBitmap.getWidth() / 2;

			// Outer dots sit r inside the grid edges so their bitmaps stay within it, while the
			// middle column and row use half the grid width.
			dots[0][0] = new Dot(0.0f + offset + r, 0.0f + 0.0f + r);
			dots[0][1] = new Dot(this.gridWidth / 2
					+ offset, 0.0f + 0.0f + r);
			dots[0][2] = new Dot(this.gridWidth + offset
					- r, 0.0f + 0.0f + r);

			dots[1][0] = new Dot(0.0f + offset + r, this.gridWidth / 2
					+ 0.0f);
			dots[1][1] = new Dot(this.gridWidth
					/ 2 + offset, this.gridWidth / 2 + 0.0f);
			dots[1][2] = new Dot(this.gridWidth + offset
					- r, this.gridWidth / 2 + 0.0f);

			dots[2][0] = new Dot(0.0f + offset + r,
					this.gridWidth + 0.0f - r);
			dots[2][1] = new Dot(this.gridWidth / 2
					+ offset, this.gridWidth + 0.0f - r);
			dots[2][2] = new Dot(this.gridWidth + offset
					- r, this.gridWidth + 0.0f - r);

			// Indices run row by row from 0 at top left to 8 at bottom right, and they are the
			// password digits.
			int count = 0;

			for (Dot[] dot1 : dots) {
				for (Dot dot2 : dot1) {
					dot2.index = (count++);
				}
			}

			this.offset = r;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		if (enabled) {
			result = true;
			tailPending = false;
			float x = event.getX();
			float y = event.getY();
			boolean complete = false;
			Dot dot = null;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch cancels any pending delayed clear and starts a fresh path; later
				// moves are tracked only if this touch began on a dot.
				removeCallbacks(this);
				reset();
				dot = findDot(x, y);
				touchOnDot = dot != null;
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchOnDot) {
					dot = findDot(x, y);
					if (dot == null) {
						tailPending = true;
						tailX = x;
						tailY = y;
					}

				}
				break;

			case MotionEvent.ACTION_UP:
				dot = findDot(x, y);
				touchOnDot = false;
				complete = true;
				break;
			}

			// A dot not yet selected is added. An earlier dot of a path longer than two only draws
			// the tail, and the last added dot changes nothing.
			if (!complete && touchOnDot && dot != null) {
				int dotState = getDotState(dot);
				if (dotState == 2) {
					tailPending = true;
					tailX = x;
					tailY = y;
				} else if (dotState == 0) {
					dot.state = Dot.STATE_SELECTED;
					addDot(dot);
				}
			}

			// On release, four or more dots with a listener disable input and report the pattern,
			// which stays drawn. Two or three dots clear at once and show a toast. Zero or one dot
			// simply resets.
			if (complete)
				if (selectedDots.size() > 1) {
					if (selectedDots.size() >= minPointCount && mCompleteListener != null) {
						disable();

						mCompleteListener.onComplete(getPasswordString());
					} else if (selectedDots.size() < minPointCount) {
						clearLater();
						Toast.makeText(
								getContext(),
								"密码太短,请重新输入!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					reset();
				}

			postInvalidate();
		}

		return result;
	}

	public void run() {
		reset();
		postInvalidate();
	}

	public void setFromLockScreen(boolean fromLockScreen) {
		this.fromLockScreen = fromLockScreen;
	}

	public void setOnCompleteListener(
			OnCompleteListener listener) {
		this.mCompleteListener = listener;
	}

	/** Told once a pattern of at least four dots is drawn. */
	public interface OnCompleteListener {
		void onComplete(String password);
	}
}
