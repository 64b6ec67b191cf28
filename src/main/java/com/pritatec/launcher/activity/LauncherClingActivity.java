/*
 * Shows a cling overlay that highlights a screen rectangle passed in the intent. A touch released
 * inside that rectangle opens the lock screen settings and closes the overlay. getScreenRect
 * builds such a rectangle from a view's on-screen position and size.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.lockscreen_carousel.LockScreenSettingActivity;

/**
 * 引导界面
 */
public class LauncherClingActivity extends BaseActivity implements View.OnClickListener {
	RectF highlightRect;
	int clingTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		highlightRect = getIntent().getParcelableExtra("intene_data_cling_rect");
		clingTitle = getIntent().getIntExtra("intene_data_cling_title", -1);
		// Without a rectangle there is nothing to highlight, so the activity finishes at once.
		if (highlightRect == null){
			finish();
		}else {
			ClingView clingView = new ClingView(this, this);
			setContentView(clingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LockScreenSettingActivity.class));
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is still dispatched normally first; the rectangle test only adds the shortcut
		// on ACTION_UP, and onClick ignores its argument, so null is passed.
		boolean ret = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP){
			if (highlightRect.contains(ev.getX(), ev.getY())){
				onClick(null);
			}
		}
		return ret;
	}

	public static void getScreenRect(View v, RectF pos) {
		int[] coords = new int[2];
		v.getLocationOnScreen(coords);
		// Example: a 50x40 view at screen position (100, 200) gives the rectangle (100, 200, 150,
		// 240).
		pos.set(coords[0], coords[1], coords[0] + v.getWidth(), coords[1] + v.getHeight());
	}
}
