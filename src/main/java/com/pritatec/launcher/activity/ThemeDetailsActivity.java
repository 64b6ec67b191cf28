/*
 * Shows a theme's details. onCreate builds a ThemeDetailsModel, which loads data and reports back
 * through the ThemeModelListener callbacks, and a ThemeDetailsPresenter, which renders them and
 * calls back through ThemeDetailsListener. A bottom action panel is inflated on the first
 * showPanel and slides in and out by translationY; while it is open, a touch outside it only
 * closes it. While the model reports a drag, every touch event is consumed and back is ignored.
 * Adding to the wish list plays a "+1" animation, and finishing after a notification launch
 * reopens ThemeActivity.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.ThemeDetailsListener;
import com.pritatec.launcher.theme.view.DownloadState;
import com.pritatec.launcher.ui.dialog.ConfirmDialog;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;

public class ThemeDetailsActivity extends BaseActivity implements
		com.pritatec.launcher.theme.model.ThemeModelListener, ThemeDetailsListener {

	private ViewGroup container;
	com.pritatec.launcher.theme.model.ThemeDetailsModel model;

	private com.pritatec.launcher.theme.ThemeDetailsPresenter presenter;

	private View detailPanel;

	/**
	 * Set in initPanel to 30% of the display height and used both as the panel's layout height and
	 * as its off-screen translation; a 1920 px display gives 576.
	 */
	private int panelHeight;

	/**
	 * True between onDragStart and onDragEnd.
	 */
	private boolean isDragging;

	private TextView plusOneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(2130968602, 2130968605);
		super.onCreate(savedInstanceState);

		DisplayUtil.setFullscreen(this, true);
		container = (ViewGroup) View.inflate(this,
				2130903175, null);
		setContentView(container);

		model = new com.pritatec.launcher.theme.model.ThemeDetailsModel(this);
		model.load();

		presenter = new com.pritatec.launcher.theme.ThemeDetailsPresenter(this);
		presenter.init();
	}

	/** The model of the shown theme, whose actions the presenter's buttons start. */
	public com.pritatec.launcher.theme.model.ThemeDetailsModel getModel() {
		return model;
	}

	@Override
	protected void onStop() {
		super.onStop();

		// While the static flag is true, the base finish is called directly, so this class's
		// finish override (its transition and notification relaunch) is skipped, and the model is
		// released here instead.
		if (ThemeActivity.exitAppOnDestroy) {
			super.finish();
			model.release();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (detailPanel != null && detailPanel.isEnabled()) {
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				// a touch outside the open panel only closes it
				if (isOutsidePanel(detailPanel, x, y)) {
					hidePanel();
					return true;
				}
			}
		}
		// While dragging, this returns true without passing the event on, so no view in the window
		// receives touches.
		return isDragging || super.dispatchTouchEvent(event);
	}

	/**
	 * Tests against detailPanel's screen position and measured size, not the passed view. With a
	 * 576 px panel at top 1344 on a 1920 px screen, a touch at y 1000 is outside and one at y 1500
	 * is inside; the right and bottom edges count as outside.
	 */
	private boolean isOutsidePanel(View view, int x, int y) {
		int[] location = new int[2];
		detailPanel.getLocationOnScreen(location);

		int left = location[0];
		int right = left + detailPanel.getMeasuredWidth();
		int top = location[1];
		int bottom = top + detailPanel.getMeasuredHeight();

		return x < left || x >= right || y < top || y >= bottom;
	}

	private void initPanel() {
		detailPanel = View.inflate(this, 2130903278,
				null);
		detailPanel.setOnTouchListener(new PanelTouchListener(this));
		// The panel starts disabled; isEnabled serves as the panel-open flag that
		// dispatchTouchEvent and onBackPressed check.
		detailPanel.setEnabled(false);

		panelHeight = (int) (AppUtils
				.getDisplayHeight(this) * 0.3);
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
		l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(detailPanel, l);

		View tmp;
		final int[] ids = new int[] { R.id.btn_preview, R.id.btn_buy,
				R.id.btn_set, R.id.btn_download, };
		// Buttons missing from the layout are skipped, but the wish-list button below is assumed
		// present.
		for (int id : ids) {
			tmp = detailPanel.findViewById(id);
			if (tmp != null) {
				tmp.setOnClickListener(presenter);
			}
		}
		tmp = detailPanel.findViewById(R.id.btn_add_wish_list);
		tmp.setOnClickListener(presenter);
		// the panel's share buttons belong to the market's details, not to a theme's
		detailPanel.findViewById(R.id.share_buttons).setVisibility(View.GONE);
	}

	private void showPlusOne() {
		if (plusOneView == null) {
			createPlusOneView();
		}
		com.nineoldandroids.animation.AnimatorSet as = new com.nineoldandroids.animation.AnimatorSet();
		// Single-value animators start from the current values, so the text grows from the 0.8
		// scale set by resetPlusOneView to 2.0, while alpha goes 0.6, 1, 0.6 over 500 ms.
		as.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(plusOneView, "scaleX",
				new float[] { 2.0f }),
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(plusOneView, "scaleY",
				new float[] { 2.0f }),
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(plusOneView, "alpha", new float[] {
				0.6f, 1f, 0.6f }));
		as.setDuration(500);
		as.start();

		as.addListener(new PlusOneAnimListener(this));
	}

	private void createPlusOneView() {
		plusOneView = new TextView(this);
		plusOneView.setEnabled(false);
		plusOneView.setGravity(Gravity.CENTER);
		plusOneView.setText("+1");
		plusOneView.setTextColor(Color.WHITE);
		plusOneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		resetPlusOneView();
		plusOneView.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(2130837977), null, null);

		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		l.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(plusOneView, l);
	}

	/**
	 * Puts the text back into its invisible start state, from which showPlusOne animates it.
	 */
	final void resetPlusOneView() {
		com.nineoldandroids.view.ViewHelper.setScaleX(plusOneView, 0.8f);
		com.nineoldandroids.view.ViewHelper.setScaleY(plusOneView, 0.8f);
		com.nineoldandroids.view.ViewHelper.setAlpha(plusOneView, 0f);
	}

	@Override
	public void onDownloadProgress(float progress) {
		presenter.setProgress(progress);
	}

	@Override
	public void onDragEnd(int page) {
		isDragging = false;
		presenter.stopDrag(page);
	}

	@Override
	public void onDragStart() {
		isDragging = true;
		presenter.startDrag();
	}

	@Override
	public void onFindNewSample() {
		model.findNewSample();
		EventTracker.logEventRes(this, 2131165434);
	}

	@Override
	public void onStateChanged(int state) {
		presenter.setState(state);
	}

	@Override
	public void onFindNewTheme() {
		model.findNewTheme();
		EventTracker.logEventRes(this, 2131165435);
	}

	@Override
	public void showPanel() {
		if (detailPanel == null) {
			initPanel();
		}
		// The panel slides up from panelHeight below its place to 0 and is enabled at once, so
		// outside touches close it even mid-slide.
		com.nineoldandroids.animation.ObjectAnimator.ofFloat(detailPanel, "translationY", new float[] {
				panelHeight, 0f }).setDuration(200).start();
		detailPanel.setEnabled(true);
	}

	@Override
	public void hidePanel() {
		// Needs detailPanel to exist, that is, showPanel must have run; both callers here check
		// for null first.
		detailPanel.setEnabled(false);
		com.nineoldandroids.animation.ObjectAnimator.ofFloat(detailPanel, "translationY", new float[] {
				0f, panelHeight }).setDuration(200).start();
	}

	@Override
	public DownloadState getDownloadState() {
		return model.getDownloadState();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(2130968605, 2130968604);

		// The relaunched ThemeActivity gets TAB_INDEX 1 and the theme_entity extra passed through
		// from this activity's intent.
		boolean fromNotification = getIntent().getBooleanExtra("fromNotifity",
				false);
		if (fromNotification) {
			Intent intent = new Intent(this, ThemeActivity.class);
			intent.putExtra("TAB_INDEX", 1);

			intent.putExtra("theme_entity",
					(Parcelable) getIntent().getParcelableExtra("theme_entity"));
			startActivity(intent);
		}
		
		model.release();
	}

	@Override
	public void toggleWishList() {
		// Only adding plays the +1 animation; removing just clears the flag.
		if (model.isInWishList()) {
			model.setInWishList(false);
		} else {
            model.addToWishList();
			model.setInWishList(true);
			showPlusOne();
		}
	}

	@Override
	public void showCancelDownloadDialog() {
		ConfirmDialog dialog = new ConfirmDialog(
				this, new CancelThemeDownloadListener(this));
		dialog.setMessage(getResources().getString(2131165834));
		dialog.show();
	}

	@Override
	public boolean isInWishList() {
		return model.isInWishList();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel, and does nothing while a drag is in progress.
		if (detailPanel != null && detailPanel.isEnabled()) {
			hidePanel();

		} else if (!isDragging) {
			finish();
		}
	}
}
