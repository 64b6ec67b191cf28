/*
 * A self-reposting check on AppGlobals.handler keeps this screen in front. onStop sets wasStopped
 * and posts run, and run brings the task to the front and reposts itself every
 * foregroundCheckDelay ms while its conditions hold. onRestart clears the flag and removes pending
 * posts. Window flags are added before super.onCreate, and the static instance is cleared in
 * onDestroy.
 */
package com.pritatec.launcher.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.pritatec.launcher.util.AppGlobals;
import com.pritatec.launcher.util.Logger;

/**
 * Full-screen lock screen that finishes on the first touch and, while inForeground is set (from its
 * creation on), pulls its task back to the front after being stopped.
 */
public class DefaultLockScreenActivity extends BaseActivity implements Runnable {
	/**
	 * Static and set to true in onCreate; run checks it before each move to the front.
	 */
	private static boolean inForeground;

	final int defaultFlags = Integer.MIN_VALUE;
	private boolean wasStopped;
	private static DefaultLockScreenActivity instance;
	private ActivityManager activityManager;
	private final int foregroundCheckDelay = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		inForeground = true;
		Window window = getWindow();
		try {
			// Below API 19 the window goes full screen; from 19 on it gets translucent status and
			// navigation bars.
			if (Build.VERSION.SDK_INT < 19) {
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			} else {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			window.addFlags(Integer.MIN_VALUE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		} catch (Exception e) {
			// A failure while adding flags is only printed, and creation continues.
			e.printStackTrace();
		}

		super.onCreate(savedInstanceState);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.debug("lockTrace", "this Acticity receive Tonch Event");
			finish();
		}
		// ACTION_DOWN starts finishing, but the event is still dispatched to the views.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes these three keys; every other key goes to the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK:
				return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("lockTrace", "the LockScreen Destory");
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		wasStopped = true;
		AppGlobals.handler.post(this);
	}

	// back in front, so stop the foreground check
	@Override
	protected void onRestart() {
		super.onRestart();
		wasStopped = false;
		AppGlobals.handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		// isFinishing stops the loop once a touch has called finish. Otherwise each run moves the
		// task forward and schedules the next run 1000 ms later.
		if (inForeground && wasStopped && !isFinishing()) {
			Logger.debug("lockTrace", "this Acticity must Runing In Foreground!");
			activityManager.moveTaskToFront(getTaskId(), 0);
			AppGlobals.handler.postDelayed(this, foregroundCheckDelay);
		}
	}

}
