/*
 * Draws a layered button whose middle parts run a timed sequence: they scale in, spin five turns,
 * then scale out. Each draw call reads the wall clock, moves a small state machine forward and
 * paints the back, the scaled and rotated big center, the small center, the scaled center back and
 * the top layer in that order. start() sets the sequence going, and draw keeps posting invalidates
 * to the owning view until finished turns true, which only happens in a draw made while idle. When
 * the scale-out ends, the view's initView is called.
 */
package com.pritatec.launcher.apps.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pritatec.launcher.R;

public class OneKeyWallpaperDrawable extends Drawable {
	private WidgetTextView view;
	/**
	 * Five full turns (1800 degrees), reached when the eased rotate progress is clamped to 1.
	 */
	private final int maxRotation = 360 * 5;

	private final int stateIdle = 0;
	private final int stateScaleIn = 1;
	private final int stateRotate = 2;
	private final int stateScaleOut = 3;
	private int state = stateIdle;

	// 中间按钮缩放
	private float scale = 0f;
	// 中间按钮旋转
	private float rotation = 0;

	/**
	 * Reset at every state change, so each phase measures its elapsed time from its own start.
	 */
	private long stateStartTime = 0;
	private long elapsed = 0;
	private float progress = 0;
	// 缩放动画时长
	private long scaleDuration = 300;
	// 旋转动画时长
	private long rotateDuration = 800;
	/**
	 * Set false by start and back to true only in an idle draw, so after the scale-out ends one
	 * more frame is posted before redrawing stops.
	 */
	private boolean finished = true;

	private Rect bounds = new Rect();
	private final Paint paint;
	private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	
	private Drawable backDrawable;
	//旋转的激活状态
	private Drawable centerBigDrawable;
	private Drawable centerSmallDrawable;
	private Drawable centerBackDrawable;
	private Drawable topDrawable;

	public OneKeyWallpaperDrawable(WidgetTextView view, Rect bounds) {
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.bounds = bounds;

		Context context = view.getContext();
		Resources res = context.getResources();

		backDrawable = res.getDrawable(R.drawable.widget_onekey_wallpaper_back);
		backDrawable.setBounds(this.bounds);

		// 旋转的激活状态
		centerBigDrawable = res
				.getDrawable(R.drawable.widget_onekey_wallpaper_center_big);
		centerBigDrawable.setBounds(this.bounds);

		// 居中
		centerSmallDrawable = view.getResources().getDrawable(
				R.drawable.widget_onekey_wallpaper_center_small);
		// The small center keeps its intrinsic size and is centered from the origin: a 200-wide
		// bounds and an 80-wide drawable give left = 60.
		int width = centerSmallDrawable.getIntrinsicWidth();
		int height = centerSmallDrawable.getIntrinsicHeight();
		int left = (bounds.width() - width) / 2;
		int top = (bounds.height() - height) / 2;
		centerSmallDrawable.setBounds(left, top, left + width, top + height);

		// 居中
		centerBackDrawable = view.getResources().getDrawable(
				R.drawable.widget_onekey_wallpaper_center_back);
		width = centerBackDrawable.getIntrinsicWidth();
		height = centerBackDrawable.getIntrinsicHeight();
		left = (bounds.width() - width) / 2;
		top = (bounds.height() - height) / 2;
		centerBackDrawable.setBounds(left, top, left + width, top + height);

		topDrawable = res.getDrawable(R.drawable.widget_onekey_wallpaper_top);
		topDrawable.setBounds(this.bounds);

		this.view = view;
	}

	@Override
	public void draw(Canvas canvas) {
		backDrawable.draw(canvas);

		switch (state) {
		case stateIdle:
			scale = 0f;
			rotation = 0;
			finished = true;
			break;
		case stateScaleIn:
			elapsed = System.currentTimeMillis() - stateStartTime;
			// Linear scale-in: 150 ms into the 300 ms phase gives scale 0.5; at 300 ms or later it
			// is clamped to 1 and the rotate phase starts.
			progress = elapsed * 1f / scaleDuration;
			scale = Math.max(Math.min(progress, 1f), 0f);

			if (scale >= 1f) {
				// 进入旋转动画
				state = stateRotate;
				stateStartTime = System.currentTimeMillis();
			}
			break;
		case stateRotate:
			elapsed = System.currentTimeMillis() - stateStartTime;
			progress = elapsed * 1f / rotateDuration;
			progress = Math.max(Math.min(progress, 1f), 0f);

			// The progress is clamped before easing, so at 800 ms the eased value is 1 and
			// rotation hits maxRotation, which ends the phase.
			progress = interpolator.getInterpolation(progress);
			rotation = progress * maxRotation;

			if (rotation >= maxRotation) {
				// 进入缩小动画
				state = stateScaleOut;
				stateStartTime = System.currentTimeMillis();
			}
			break;
		case stateScaleOut:
			elapsed = System.currentTimeMillis() - stateStartTime;
			progress = elapsed * 1f / scaleDuration;
			// Mirror of the scale-in: 150 ms in gives 1 - 0.5 = 0.5, and at 300 ms the scale
			// reaches 0.
			scale = 1f - Math.max(Math.min(progress, 1f), 0f);

			if (scale <= 0f) {
				state = stateIdle;

				// 动画结束
				view.initView();
			}
			break;
		}

		canvas.save();
		// The big center is scaled and rotated about the midpoint of its own width and height,
		// with integer halves, and save/restore keeps the transform off the later layers.
		canvas.scale(scale, scale, centerBigDrawable.getBounds().width() / 2,centerBigDrawable.getBounds().height() / 2);
		canvas.rotate(rotation,centerBigDrawable.getBounds().width() / 2, centerBigDrawable.getBounds().height() / 2);
		centerBigDrawable.draw(canvas);
		canvas.restore();
		centerSmallDrawable.draw(canvas);
		
		canvas.save();
		// Unlike the big center, this pivot adds the drawable's left and top, so it scales about
		// its own centered rectangle.
		canvas.scale(scale, scale, centerBackDrawable.getBounds().left + centerBackDrawable.getBounds().width() / 2, centerBackDrawable.getBounds().top + centerBackDrawable.getBounds().height() / 2);
		centerBackDrawable.draw(canvas);
		canvas.restore();
		
		topDrawable.draw(canvas);

		// Keeps the animation going by asking the view for another frame after each one.
		if (!finished) {
			view.postInvalidate();
		}
	}

	@Override
	public int getIntrinsicWidth() {
		// All four size getters report the bounds given to the constructor.
		return bounds.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return bounds.height();
	}

	@Override
	public int getMinimumWidth() {
		return bounds.width();
	}

	@Override
	public int getMinimumHeight() {
		return bounds.height();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	/**
	 * Restarts from scale-in even when a sequence is already running.
	 */
	public void start() {
		state = stateScaleIn;
		scale = 0f;
		stateStartTime = System.currentTimeMillis();
		finished = false;
		view.postInvalidate();
	}

	/**
	 * True from start until the scale-out draw returns the state to idle.
	 */
	public boolean isRunning() {
		return state != stateIdle;
	}
}
