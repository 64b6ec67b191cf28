/*
 * Full-screen settings pages that cover the picture grid. attach walks the container's context
 * wrappers down to the LockScreenSettingActivity, builds the page with createView and adds it as a
 * white, clickable layer that fills the container. done removes that layer and takes the page off
 * the activity's page stack. Back only removes the layer.
 */
package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.activity.LockScreenSettingActivity;
import com.pritatec.launcher.model.LauncherPage;

/**
 * A page of the lock screen settings laid over the picture grid: it covers the grid with its own
 * rows and leaves the page stack when done or on back.
 */
abstract class StylePage implements LauncherPage {

	ViewGroup container;
	View view;
	LockScreenSettingActivity activity;

	@Override
	public int getPageId() {
		// Derived from the class, so every instance of one subclass has the same page id.
		return getClass().hashCode();
	}

	@Override
	public void attach(ViewGroup container) {
		this.container = container;
		Context context = container.getContext();
		// Precondition: the container's context must be the settings activity or a ContextWrapper
		// chain that reaches it; otherwise a cast here fails.
		while (!(context instanceof LockScreenSettingActivity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		activity = (LockScreenSettingActivity) context;
		view = createView(activity);
		view.setBackgroundColor(Color.WHITE);
		// A clickable page takes taps on its empty areas, so they never reach the grid underneath.
		view.setClickable(true);
		container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	abstract View createView(Context context);

	/** A column of rows. */
	static LinearLayout column(Context context) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		return column;
	}

	/** A row that shows when it is selected. */
	static TextView row(LinearLayout column, int textRes, View.OnClickListener listener) {
		TextView row = new TextView(column.getContext());
		row.setText(textRes);
		row.setTextColor(0xFF212121);
		row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// Converts 16 dp to pixels; at density 2.0 this gives 32 px on each side.
		int padding = (int) (16 * column.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		StateListDrawable background = new StateListDrawable();
		// The selected state is added before the empty catch-all state because StateListDrawable
		// uses the first state that matches.
		background.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(0xFFB2EBE9));
		background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
		row.setBackgroundDrawable(background);
		row.setOnClickListener(listener);
		column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	/** The page is done: it leaves the screen and the stack. */
	void done() {
		close();
		activity.removePage(this);
	}

	@Override
	public void show() {
	}

	@Override
	public void close() {
		// The null check lets close run more than once, for example when done follows an earlier
		// back.
		if (view != null) {
			container.removeView(view);
			view = null;
		}
	}

	@Override
	public void setAnimated(boolean animated) {
	}

	@Override
	public boolean onBackPressed() {
		// Returns true to consume back after removing the view; removePage is not called here,
		// unlike in done.
		close();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
