/*
 * Full-screen splash with a hidden open button beneath a transparent MaskSurfaceView that
 * SplashScene animates. initView builds these and registers SplashLayoutListener, which positions
 * the button and starts the animation after a delay. showOpenButton reveals the button, or defers
 * to an OnSplashActionListener if one is set. Clicking the button calls dismiss, which finishes
 * the hosting activity, records the dismissal through DismissThread and logs an event. Detaching
 * stops the surface from drawing the scene before the scene is recycled.
 */
package com.pritatec.launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.guide.splash.SplashScene;
import com.pritatec.launcher.util.AppUtils;

public class SplashView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Renderer set on the surface by SplashDelayTask and recycled on detach.
	 */
	SplashScene animator;
	TextView openButton;
	MaskSurfaceView surface;
	private OnSplashActionListener listener;

	public static SplashView attachTo(ViewGroup parent) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		SplashView view = new SplashView(parent.getContext());
		parent.addView(view, lp);
		return view;
	}

	public SplashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SplashView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		setBackgroundResource(R.drawable.splash_bg);
		addOpenButton();
		surface = new MaskSurfaceView(getContext());
		addView(surface, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		animator = new SplashScene(this);
		getViewTreeObserver().addOnGlobalLayoutListener(new SplashLayoutListener(this));
	}

	private void addOpenButton() {
		openButton = new TextView(getContext());
		openButton.setOnClickListener(this);
		openButton.setBackgroundResource(R.drawable.splash_open_bg);
		openButton.setGravity(Gravity.CENTER);
		openButton.setTextColor(Color.WHITE);
		openButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
		openButton.setText(getResources().getString(R.string.splash_open));
		// Starts invisible, shrunk to 80% and disabled, so it cannot be clicked until
		// showOpenButton enables it.
		openButton.setAlpha(0.0f);
		openButton.setScaleX(0.8f);
		openButton.setScaleY(0.8f);
		openButton.setEnabled(false);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP,
				46.0f));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(openButton, lp);
	}

	/**
	 * Always reports the touch as handled, so nothing behind the splash receives it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return true;
	}

	public void showOpenButton() {
		// With a listener set, the button stays hidden and disabled, and the listener decides what
		// happens next.
		if (listener != null) {
			listener.setupSystemUi();
		} else {
			openButton.setEnabled(true);
			com.nineoldandroids.animation.AnimatorSet animSet = new com.nineoldandroids.animation.AnimatorSet();
			// Animates from the starting 0.8 scale and 0 alpha to full size and opacity over
			// 300ms.
			animSet.playTogether(ObjectAnimator.ofFloat(openButton, "scaleX", new float[] { 1.0f }), ObjectAnimator.ofFloat(openButton, "scaleY", new float[] { 1.0f }),
					ObjectAnimator.ofFloat(openButton, "alpha", new float[] { 1.0f }));
			animSet.setDuration(300);
			animSet.start();
		}
	}

	@Override
	public void onClick(View view) {
		// The tag marks the button as used, so a second click does not dismiss twice.
		if (view.getTag() == null) {
			view.setTag(true);
			dismiss();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the callback first means later frames no longer call into the scene once it is
		// recycled.
		surface.setDrawCallback(null);
		animator.recycle();
		super.onDetachedFromWindow();
	}

	public void dismiss() {
		ViewParent parent = getParent();
		Context context = getContext();
		// Returns early without a context or a parent; in that case nothing is finished, stored or
		// logged.
		if (context == null || parent == null) {
			return;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		new DismissThread(this, "dismissClingThread", context).start();
		EventTracker.logEventRes(context, R.string.V103_enterMili_click);
	}

	public void setListener(OnSplashActionListener listener) {
		this.listener = listener;
	}
}
