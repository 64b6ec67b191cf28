/*
 * Shows any view as a toast-type window through WindowManager for a set time. show() posts
 * ShowRunnable and a delayed HideRunnable to a Handler bound to the constructing thread's looper,
 * so adding and removing the view both happen on that thread. setView only records a pending view;
 * showNow attaches it and replaces any view already shown. Gravity, offsets and any size taken
 * from the view's own WindowManager.LayoutParams are copied into one reused LayoutParams each time
 * a view is attached.
 */
package com.pritatec.launcher.ui.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WindowToast {
	/**
	 * new Handler() binds to the current thread's Looper, so the toast must be constructed on a
	 * thread that has one.
	 */
	private final Handler handler = new Handler();
	// time the view stays shown before [HideRunnable] removes it
	private int duration = 2000;
	private View pendingView;
	/**
	 * Null while nothing is attached. showNow compares it by reference with pendingView to decide
	 * whether there is work to do.
	 */
	private View displayedView;
	private int gravity = Gravity.CENTER;
	private int xOffset;
	private int yOffset;
	private float horizontalMargin;
	private float verticalMargin;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private final Runnable showRunnable = new ShowRunnable(this);
	private final Runnable hideRunnable = new HideRunnable(this);

	public WindowToast(Context context) {
		initParams(context);
	}

	/**
	 * Set the view to show.
	 */
	public void setView(View v) {
		pendingView = v;
	}

	/**
	 * Set how long to show the view for.
	 *
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Set {@link Gravity}, x, and y offsets.
	 */
	public void setGravityAndOffset(int gravity, int xOffset, int yOffset) {
		this.gravity = gravity;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	/**
	 * Show the view for the specified duration.
	 */
	public void show() {
		// Each call posts a new delayed hide. Earlier pending hides are removed first.
		handler.removeCallbacks(hideRunnable);
		handler.post(showRunnable);
		// With a duration of 0 or less no hide is scheduled, so the view stays until a later
		// showNow replaces it.
		if (duration > 0) {
			handler.postDelayed(hideRunnable, duration);
		}
	}
	private void initParams(Context context) {
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so the window takes no key input and does not block
		// touches to what lies beneath; keep-screen-on holds the display on while it shows.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = android.R.style.Animation_Toast;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.setTitle("Toast");
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	final void showNow() {
		// Calling show() twice with the same view attaches it once. After hideNow clears
		// displayedView, the same view can be attached again.
		if (displayedView != pendingView) {

			hideNow();
			displayedView = pendingView;
			final ViewGroup.LayoutParams layoutParams = displayedView.getLayoutParams();
			// Size is copied only from WindowManager.LayoutParams. Other layout params keep the
			// previous width and height, which start as WRAP_CONTENT.
			if (layoutParams != null && layoutParams instanceof WindowManager.LayoutParams) {
				this.layoutParams.width = layoutParams.width;
				this.layoutParams.height = layoutParams.height;
			}
			int gravity = this.gravity;
			this.layoutParams.gravity = gravity;
			// Fill gravity on an axis gives that axis a weight of 1, so the window stretches
			// across it.
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
				this.layoutParams.horizontalWeight = 1.0f;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
				this.layoutParams.verticalWeight = 1.0f;
			}
			this.layoutParams.x = xOffset;
			this.layoutParams.y = yOffset;
			this.layoutParams.verticalMargin = verticalMargin;
			this.layoutParams.horizontalMargin = horizontalMargin;
			// A view that already has a parent cannot be added, so it is detached from its current
			// window first.
			if (displayedView.getParent() != null) {
				windowManager.removeView(displayedView);
			}

			windowManager.addView(displayedView, this.layoutParams);
		}
	}

	final void hideNow() {
		if (displayedView != null) {
			// Only a view that is still attached is removed, but the reference is cleared either
			// way, so the next showNow attaches again.
			if (displayedView.getParent() != null) {
				windowManager.removeView(displayedView);
			}
			displayedView = null;
		}
	}
}
