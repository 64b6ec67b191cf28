/*
 * Hosts the lock screen settings screen as a stack of pages rooted at a SettingHandler, and each
 * run or apply method builds a task page, adds it and shows it. The model is created and started
 * in onCreate and released in onDestroy. Back presses and activity results go to the handler
 * first. After an activity result or on regaining window focus, any open CallbackTask or
 * RefreshTask page is refreshed.
 */
package com.pritatec.launcher.lockscreen_carousel;

import android.content.Intent;
import android.os.Bundle;

import com.pritatec.launcher.activity.BaseFragmentActivity;
import com.pritatec.launcher.lockscreen_carousel.action.ActionListener;
import com.pritatec.launcher.lockscreen_carousel.task.CallbackTask;
import com.pritatec.launcher.lockscreen_carousel.task.PatternSettingTask;
import com.pritatec.launcher.lockscreen_carousel.task.RefreshTask;
import com.pritatec.launcher.lockscreen_carousel.task.SaveTask;
import com.pritatec.launcher.lockscreen_carousel.task.SettingHandler;
import com.pritatec.launcher.lockscreen_carousel.task.ToggleSettingTask;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModelListener;
import com.pritatec.launcher.model.LauncherPage;
import com.pritatec.launcher.ui.dialog.LoadingDialog;

public class LockScreenSettingActivity extends BaseFragmentActivity {
	/**
	 * Set in onCreate, so getModel returns null before the activity is created.
	 */
	private CarouselModel model;
	private final CarouselModelListener modelListener = new LockScreenCallback(
			this);
	private LoadingDialog dialog;
	/**
	 * Root page set in onCreate; onBackPressed and onActivityResult call it, so neither may run
	 * before onCreate.
	 */
	SettingHandler handler;
	/**
	 * Holds the construction time until the first activity result replaces it.
	 */
	private long lastTouchTime = System.currentTimeMillis();

	/**
	 * A what of 1 builds a ToggleSettingTask and 2 a PatternSettingTask, each given true and the
	 * enabled value, and each gets a callback carrying both what and enabled.
	 */
	public void applySetting(int what, boolean enabled) {
		SettingCallback callback = new SettingCallback(this, enabled, what);
		LauncherPage task = null;
		if (what == 1) {
			ToggleSettingTask toggleTask = new ToggleSettingTask(callback, true);
			task = toggleTask;
			toggleTask.setEnabled(enabled);
		} else if (what == 2) {
			PatternSettingTask patternTask = new PatternSettingTask(callback, true);
			task = patternTask;
			patternTask.setEnabled(enabled);
		}
		addPage(task);
		showPage(task);
	}

	public void runTask(ActionListener listener) {
		CallbackTask task = new CallbackTask(listener);
		addPage(task);
		showPage(task);
	}

	/**
	 * Only one dialog exists at a time, so a call while one is showing is ignored and keeps the
	 * first hint; dismissLoading clears the field so the next call creates a new one.
	 */
	public void showLoading(String hint) {
		if (dialog == null) {
			dialog = new LoadingDialog(this);
			dialog.setMessage(hint);
			dialog.show();
		}
	}

	/**
	 * Same choice of task as applySetting, but the task gets false and a callback carrying only
	 * what.
	 */
	public void runSettingTask(int what) {
		CarouselCallback callback = new CarouselCallback(this, what);
		LauncherPage task = null;
		if (what == 1)
			task = new ToggleSettingTask(callback, false);
		else if (what == 2)
			task = new PatternSettingTask(callback, false);
		addPage(task);
		showPage(task);
	}

	public CarouselModel getModel() {
		return model;
	}

	public void runRefreshTask() {
		RefreshTask task = new RefreshTask();
		addPage(task);
		showPage(task);
	}

	public void runSaveTask() {
		SaveTask task = new SaveTask();
		addPage(task);
		showPage(task);
	}

	public void openCarouselSetting() {
		Intent intent = new Intent(this, CarouselSettingActivity.class);
		startActivity(intent);
	}

	public int getLastTouchTime() {
		return (int) lastTouchTime;
	}

	public void dismissLoading() {
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		lastTouchTime = System.currentTimeMillis();
		handler.handleActivityResult(requestCode, resultCode, data);
		// The page is looked up by the hash code of its class and refreshed after the handler has
		// seen the result.
		CallbackTask task = (CallbackTask) findPageById(CallbackTask.class.hashCode());
		if (task != null)
			task.refresh();
	}

	public void onBackPressed() {
		if (!handler.handleBackPressed())
			super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.model = new CarouselModel(this.modelListener);
		this.model.init();
		handler = new SettingHandler();
		setRootPage(handler);
	}

	protected void onDestroy() {
		this.model.release();
		super.onDestroy();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			RefreshTask task = (RefreshTask) findPageById(RefreshTask.class.hashCode());
			if (task != null)
				task.refresh();
		}
	}
}
