/*
 * Full-screen guide overlay that darkens the screen and cuts a rounded hole over one registered
 * view at a time. After ClingReadyListener sets ready, dispatchDraw measures the head of the queue
 * with computeHighlight, inflates the hint layout beside it with positionGuide and caches the hole
 * in highlightRect. A tap released inside the hole, or a click on the open button or title, calls
 * advanceGuide. That method pops the view and opens the matching settings screen. It then either
 * schedules ClearHighlightTask to move to the next view or removes the overlay.
 */
package com.pritatec.launcher.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.FloatSettingActivity;
import com.pritatec.launcher.util.AppUtils;

import java.util.ArrayList;

public class FloatSettingClingLayout extends FrameLayout implements View.OnClickListener {
	/**
	 * Queue of views to spotlight, head first; each needs an Integer tag, 0 for notification
	 * settings and any other value for float permission settings.
	 */
	private final ArrayList<View> guideViews = new ArrayList<View>();
	private final int saveFlags = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
			| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
	private Paint paint;
	private int maskColor;
	/**
	 * Hole cut through the mask, built from screen coordinates and padded by 2px; null tells the
	 * next dispatchDraw to recompute it from the queue head.
	 */
	RectF highlightRect;

	/**
	 * Set by ClingReadyListener; until then nothing is masked, because positionGuide needs a
	 * measured height.
	 */
	boolean ready;
	private boolean dismissed;

	public static FloatSettingClingLayout attachTo(ViewGroup parent) {
		FloatSettingClingLayout cling = new FloatSettingClingLayout(parent.getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		parent.addView(cling, params);
		return cling;
	}

	public FloatSettingClingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public FloatSettingClingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FloatSettingClingLayout(Context context) {
		super(context);
		initView();
	}

	/**
	 * Children see the event first, then true is always returned so every touch stops here; only
	 * an ACTION_UP inside the hole advances the guide.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		if (highlightRect != null && ev.getAction() == MotionEvent.ACTION_UP) {
			if (highlightRect.contains((int) ev.getX(), (int) ev.getY())) {
				advanceGuide();
			}
		}
		return true;
	}

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ClingReadyListener(this);

	private void initView() {
		paint = new Paint();
		paint.setAntiAlias(true);
		maskColor = Color.parseColor("#CC000000");
		paint.setColor(maskColor);
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	public void addGuideView(View v) {
		guideViews.add(v);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (ready && !guideViews.isEmpty()) {
			if (highlightRect == null) {
				View v = guideViews.get(0);
				Rect r = computeHighlight(v);
				positionGuide(v, r);
				highlightRect = new RectF(r);
				// Pads the hole by 2px on every side, so a computed 92,272,150,320 becomes
				// 90,270,152,322.
				highlightRect.bottom += 2;
				highlightRect.right += 2;
				highlightRect.top -= 2;
				highlightRect.left -= 2;
			}
			// The mask goes into its own layer so the CLEAR round rect of radius 10 erases only
			// the mask; the xfermode is reset afterwards so the next fill paints normally.
			canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, saveFlags);
			canvas.drawColor(maskColor);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawRoundRect(highlightRect, 10f, 10f, paint);
			canvas.restore();
			paint.setXfermode(null);
		}
		// The inflated hint layout draws after the mask, so it stays visible above it.
		super.dispatchDraw(canvas);
	}

	private void positionGuide(View currentView, Rect r) {
		removeAllViews();
		View root = LayoutInflater.from(getContext()).inflate(R.layout.float_setting_cling, null);
		addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		View right = root.findViewById(R.id.guide_bottom_right);
		View openBtn = root.findViewById(R.id.guide_open);
		openBtn.setOnClickListener(this);
		TextView titleTv = (TextView) root.findViewById(R.id.guide_title);
		titleTv.setOnClickListener(this);
		int height = getHeight();
		// top
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) right.getLayoutParams();
		// Anchors guide_bottom_right at the hole's horizontal centre, just below it; the open
		// button goes 20dp below the hole and the title at 80% of the height.
		lp.leftMargin = r.left + r.width() / 2;
		lp.topMargin = r.bottom;
		right.requestLayout();

		// button
		lp = (RelativeLayout.LayoutParams) openBtn.getLayoutParams();
		lp.topMargin = r.bottom + AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
		openBtn.requestLayout();

		lp = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
		lp.topMargin = (int) (height * 0.8);
		titleTv.requestLayout();
		// The cast fails if the tag is missing or is not an Integer; tag 0 picks title2 and any
		// other value picks title1.
		int tag = (Integer) currentView.getTag();
		if (tag == 0) {
			titleTv.setText(getResources().getString(R.string.guide_float_title2));
		} else {
			titleTv.setText(getResources().getString(R.string.guide_float_title1));
		}
	}

	/**
	 * Pads the view's screen rect by 8dp and lifts it by 20dp; if toPixels gives 8 and 20, a 50x40
	 * view at 100,300 yields left 92, top 272, right 150, bottom 320.
	 */
	protected Rect computeHighlight(View v) {
		int offset = AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 8.0f);
		int[] pos = new int[2];
		v.getLocationOnScreen(pos);
		int left = pos[0] - offset;
		int top = pos[1] - AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 20.0f) - offset;
		int right = v.getWidth() + left + offset;
		int bottom = offset + (v.getHeight() + top);
		return new Rect(left, top, right, bottom);
	}

	@Override
	public void onClick(View v) {
		advanceGuide();
	}

	private void advanceGuide() {
		Context context = this.getContext();
		// Only a FloatSettingActivity can open the settings screens, so any other context, or a
		// finished guide, ignores the tap.
		if (dismissed || context == null || !(context instanceof FloatSettingActivity)) {
			return;
		}
		if (!guideViews.isEmpty()) {
			FloatSettingActivity activity = (FloatSettingActivity) context;
			View v = guideViews.remove(0);
			int tag = (Integer) v.getTag();
			if (tag == 0) {
				activity.openNotificationSettings();
			} else {
				activity.openFloatPermissionSettings();
			}
			if (guideViews.isEmpty()) {
				// last guide point handled: remove the cling
				ViewGroup parent = (ViewGroup) this.getParent();
				if (parent != null) {
					parent.removeView(this);
				}
				guideViews.clear();
				dismissed = true;
			} else {
				// Otherwise waits one second, then clears the hole so the next draw spotlights the
				// new head of the queue.
				postDelayed(new ClearHighlightTask(this), 1000L);
			}
		}
	}
}
