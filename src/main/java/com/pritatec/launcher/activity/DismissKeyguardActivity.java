/*
 * Translucent activity that dismisses the keyguard and finishes on the first touch or when it
 * receives the broadcast "action_CLOSE_KEYGUARD_ACTICITY". Home, menu and back are consumed in
 * onKeyDown. The close receiver is registered in onCreate before super.onCreate and unregistered
 * in onDestroy.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class DismissKeyguardActivity extends Activity {

	final int defaultFlags = Integer.MIN_VALUE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Window window = getWindow();
		try {
			if (Build.VERSION.SDK_INT >= 19) {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			window.addFlags(Integer.MIN_VALUE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		} catch (Exception e) {
			e.printStackTrace();
		}

		/**
		 * 广播关闭自己
		 */
		IntentFilter closeFilter = new IntentFilter("action_CLOSE_KEYGUARD_ACTICITY");
		registerReceiver(closeReceiver, closeFilter);
		super.onCreate(savedInstanceState);
	}

	/**
	 * A field initializer, so the receiver already exists when onCreate registers it.
	 */
	final BroadcastReceiver closeReceiver = new CloseKeyguardReceiver(this);

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			finish();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; it runs before super.onDestroy.
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK:
				return true;

		}
		return super.onKeyDown(keyCode, event);
	}

}
