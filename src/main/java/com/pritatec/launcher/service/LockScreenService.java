package com.pritatec.launcher.service;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.DismissKeyguardActivity;
import com.pritatec.launcher.screen.lockscreen.DigitPassWordView;
import com.pritatec.launcher.screen.lockscreen.LockScreenView1;
import com.pritatec.launcher.screen.lockscreen.LocusPassWordView;
import com.pritatec.launcher.screen.lockscreen.SloganInfo;
import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;

/**
 * The picture lock screen: when the screen goes off it puts LockScreenView1 up as an overlay window
 * with the picture chosen in the lock screen settings; sliding it open takes it away, after the
 * number code or the pattern when that unlock type is set.
 */
public class LockScreenService extends Service {

	private WindowManager windowManager;
	LockScreenView1 lockView;
	View passwordView;
	boolean showing;
	private int lockType;
	private Runnable pendingAction;
	private MenuController menuController;
	private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		menuController = new MenuController(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		removeLockScreen();
		menuController.release();
		super.onDestroy();
	}

	public MenuController getMenuController() {
		return menuController;
	}

	public LockScreenView1 getLockView() {
		return lockView;
	}

	public boolean isShowing() {
		return showing;
	}

	/** The screen went off: puts the lock screen up with the stored settings. */
	void showLockScreen() {
		LockScreenSettings settings = new LockScreenSettings(null);
		if (!settings.isLockEnabled()) {
			return;
		}
		lockType = settings.getLockType();
		if (lockView == null) {
			lockView = (LockScreenView1) LayoutInflater.from(this).cloneInContext(this)
					.inflate(R.layout.lock_screen_view1, null);
		}
		menuController.load(settings);
		String[] slogans = getResources().getStringArray(R.array.lock_screen_slogans);
		String[] slogan = slogans[(int) (System.currentTimeMillis() / 86400000L % slogans.length)].split("\\|");
		lockView.setInfo(new SloganInfo(slogan[0], slogan.length > 1 ? slogan[1] : ""));
		lockView.updateDateTime();
		if (!showing) {
			windowManager.addView(lockView, createParams());
			showing = true;
		}
	}

	private WindowManager.LayoutParams createParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		return params;
	}

	/** The screen came on: the clock catches up and the slider hint runs. */
	void onScreenOn() {
		if (showing) {
			lockView.updateDateTime();
			lockView.setSliderAnimating(true);
		}
	}

	void onTimeTick() {
		if (showing) {
			lockView.updateDateTime();
		}
	}

	/** Runs an action that leaves the lock screen once it is open. */
	public void performAction(Runnable action) {
		pendingAction = action;
		unlock();
	}

	/** The slide finished: opens now, or asks for the number code or the pattern first. */
	public void unlock() {
		if (!showing) {
			return;
		}
		if (lockType == LockScreenSettings.TYPE_NUMBER) {
			DigitPassWordView digitView = new DigitPassWordView(this);
			digitView.setDarkTheme(true);
			digitView.setListener(new DigitUnlockListener(this, digitView));
			digitView.setKeyClickListener(new PasswordCancelListener(this));
			showPasswordView(digitView);
		} else if (lockType == LockScreenSettings.TYPE_IMAGE) {
			LocusPassWordView locusView = new LocusPassWordView(this);
			locusView.setListener(new PatternUnlockListener(this, locusView));
			showPasswordView(locusView);
		} else {
			finishUnlock();
		}
	}

	private void showPasswordView(View view) {
		Runnable action = pendingAction;
		hidePasswordView();
		pendingAction = action;
		view.setBackgroundColor(Color.argb(204, 0, 0, 0));
		passwordView = view;
		lockView.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Back to the slide: the code was cancelled. */
	void hidePasswordView() {
		if (passwordView != null) {
			lockView.removeView(passwordView);
			passwordView = null;
			lockView.reset();
		}
		pendingAction = null;
	}

	/** The lock screen goes away, the system keyguard with it, and a pending menu action runs. */
	void finishUnlock() {
		Runnable action = pendingAction;
		removeLockScreen();
		startActivitySafely(new Intent(this, DismissKeyguardActivity.class));
		if (action != null) {
			action.run();
		}
	}

	private void removeLockScreen() {
		if (passwordView != null) {
			lockView.removeView(passwordView);
			passwordView = null;
		}
		pendingAction = null;
		if (showing) {
			windowManager.removeView(lockView);
			showing = false;
		}
	}

	public void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
