/*
 * Base for activities that builds each screen in a fixed order: either setContentView overload
 * attaches the layout and then calls findView, setListener and initData, so subclasses only fill
 * in those three steps. onCreate keeps the activity as mContext, turns on hardware acceleration
 * and reads the "statistictrack" intent extra into tracks. Static helpers switch the status bar
 * between dark and light icons, first through vendor window flags reached by reflection and then
 * through the platform flag. The inner OnNoDoubleClickListener drops clicks that come within a
 * second of the last accepted one.
 */
package com.sohu.newsclientshare.core.inter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

public abstract class BaseActivity extends Activity implements Serializable {
	private String curTheme = "";
	/**
	 * Incremented in onResume and decremented in onPause, so it is 1 while the activity is in the
	 * foreground and 0 otherwise.
	 */
	private int isInClient = 0;

	public BaseActivity() {
		super();
	}

	/**
	 * Reads the bit from the static flag field and sets or clears it in the instance flag field of
	 * the window's attributes, then reapplies them. Returns false for a null window or when either
	 * field is missing, because getDeclaredField then throws and the catch swallows it.
	 */
	private static boolean FlymeSetStatusBarLightMode(Window window,
                                                      boolean dark) {
		boolean result = false;
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				window.setAttributes(lp);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns true only if the vendor LayoutParams class, its flag constant and the window's
	 * setExtraFlags method are all found. Any reflection failure is swallowed and reported as
	 * false.
	 */
	private static boolean MIUISetStatusBarLightMode(Window window,
                                                     boolean dark) {
		boolean result = false;
		if (window != null) {
			Class clazz = window.getClass();
			try {
				int darkModeFlag = 0;
				Class layoutParams = Class
						.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams
						.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags",
						int.class, int.class);
				if (dark) {
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);// 状态栏透明且黑色字体
				} else {
					extraFlagField.invoke(window, 0, darkModeFlag);// 清除黑色字体
				}
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	@TargetApi(23)
	public static void setStatusBarLightMode(Window window, boolean dark) {
		// On the fallback, setSystemUiVisibility replaces every visibility flag on the decor view,
		// either with the light-status-bar flag alone or with none.
		boolean result = MIUISetStatusBarLightMode(window, dark);
		if(!result){
			if(dark){
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}else{
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

	protected abstract void findView();

	public void getData() {

	}

	protected void hardwareAccelerate(){
		if (Build.VERSION.SDK_INT >= 14) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	protected abstract void initData();

	/**
	 * pColor is a color resource id resolved through getResources, not a color value. Below API 23
	 * the call does nothing; at API 23 and above it always asks for dark status bar icons.
	 */
	protected void overrideStatusBarColor(int pColor,int pGradientColor) {
		if (Build.VERSION.SDK_INT >= 23) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(pColor));
			setStatusBarLightMode(window,true);
		}
	}

	protected void overrideStatusBarTranslucent() {
		if (Build.VERSION.SDK_INT >= 23) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	protected abstract void setListener();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		findView();
		setListener();
		initData();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		findView();
		setListener();
		initData();
	}

	public Context mContext;

	@Override
	protected void onPause() {
		super.onPause();
		isInClient--;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isInClient++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		hardwareAccelerate();
		tracks = getIntent().getStringExtra("statistictrack");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public String tracks;

	/**
	 * Times are wall-clock milliseconds, and the first click always passes because lastClickTime
	 * starts at 0. Example: for clicks at 5000, 5600 and 6100 ms, 5600 is dropped (600 after 5000)
	 * and 6100 passes (1100 after 5000). A gap of exactly 1000 is dropped, since the test is
	 * strictly greater.
	 */
	public abstract class OnNoDoubleClickListener implements View.OnClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 1000;
		private long lastClickTime;

		public OnNoDoubleClickListener() {
			super();
			lastClickTime = 0;
		}

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}

		}

		public abstract void onNoDoubleClick(View v);

	}

}
