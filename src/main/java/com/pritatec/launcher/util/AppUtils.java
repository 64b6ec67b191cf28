/*
 * Static helpers for the launcher: they read package version and channel metadata, keep a few
 * flags and timestamps in the shared preferences file named by LauncherApplication.getPrefsName(),
 * measure the default display, change screen brightness in system settings and on an activity's
 * window, hit-test touch events against views, open the settings, browser and update screens, run
 * short scale animations and inspect the current locale. The only state the methods share is that
 * preferences file, and no call order is needed, though checkAndMarkFirstRun gives a different
 * answer after its first call.
 */
package com.pritatec.launcher.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.activity.UpdateActivity;
import com.pritatec.launcher.features.animation.ViewAnimators;
import com.umeng.update.UpdateResponse;

import java.util.Date;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class AppUtils {
	
	public static String defaultText = "";

	public static int getVersionCode(Context ctx) {
		// -1 means the lookup failed. This queries the fixed "com.pritatec.launcher" package, not
		// ctx's own package as getVersionName does.
		int version = -1;
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
					"com.pritatec.launcher", PackageManager.GET_CONFIGURATIONS);
			version = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns "1.0.0" only when the lookup throws NameNotFoundException; otherwise it returns
	 * whatever versionName the package manager reports.
	 */
	public static String getVersionName(Context ctx) {
		String version = "1.0.0";
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getDeviceId2(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The identifier comes straight from TelephonyManager with no fallback value.
		String deviceId = tm.getDeviceId();

		return deviceId;
	}

	/**
	 * Returns true exactly once per preferences file: the first call finds isFirstRunLauncher
	 * absent (default false), stores true and returns true, and every later call reads true and
	 * returns false. The stored flag is therefore the inverse of the returned value.
	 */
	public static boolean checkAndMarkFirstRun(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
		boolean isfirstRun = prefs.getBoolean("isFirstRunLauncher", false);
		if(!isfirstRun)
		{
			Editor edit = prefs.edit();
			edit.putBoolean("isFirstRunLauncher", true);
			// commit() writes to disk before returning, so the mark is already persisted when the
			// method returns.
			edit.commit();
		}
		return !isfirstRun;
	}
	
	public static void setShowNotification(Context ctx,boolean toShow) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putBoolean("show_notification", toShow);
		edit.commit();
	}

	public static boolean isShowNotification(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
		// Defaults to true, so notifications count as enabled until setShowNotification(ctx,
		// false) has been stored.
		return prefs.getBoolean("show_notification", true);
	}

	public static void setReportEventTime(Context ctx, long time) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		// The key spelling "repor_eventTime" must stay identical in getReportEventTime or reads
		// fall back to the default.
		edit.putLong("repor_eventTime", time);
		edit.commit();
	}

	public static long getReportEventTime(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
		// With nothing stored, this returns the current time rather than 0, so time elapsed since
		// this value is about zero before the first setReportEventTime.
		return prefs.getLong("repor_eventTime", new Date().getTime());
	}
	
	public static void setReportFirstDateTime(Context ctx, long time) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putLong("repor_first_date_eventTime", time);
		edit.commit();
	}

	public static long getReportFirstDateTime(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
		// Unlike getReportEventTime, the default is 0 here, so 0 means no first date has been
		// stored.
		return prefs.getLong("repor_first_date_eventTime", 0);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;
		return screenWidth;
	}
	
	/**
	 * Both width helpers return pixels of the default display. getScreenWidth needs an Activity
	 * and fills DisplayMetrics, while this one needs only a Context and uses the deprecated
	 * Display.getWidth(), which the class-level deprecation suppression covers.
	 */
	public static int getDisplayWidth(Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int screenHeight = outMetrics.heightPixels;
		return screenHeight;
	}
	
	public static int getDisplayHeight(Context ctx) {
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 跳转到app详细的系统设置界面
	 */
	public static void openAppSettings(Context context) {
		
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			// The "package:<name>" URI tells the application details screen which app to show. It
			// is set only on API level 9 and above.
			intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		}
		context.startActivity(intent);
	}
	
	/**
	 * The secure setting is a colon-separated list of flattened component names, for example
	 * "pkg.a/.Svc:pkg.b/.Other". The loop returns true at the first entry that parses and whose
	 * package equals this app's. A null or empty setting yields false, and entries that fail to
	 * parse are skipped.
	 */
	public static boolean isNotificationListenerEnabled(Context ctx){
		String packageName = ctx.getPackageName();
		String flat = Settings.Secure.getString(ctx.getContentResolver(), "enabled_notification_listeners");
		if (!TextUtils.isEmpty(flat)) {
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if (cn != null) {
					if (TextUtils.equals(packageName, cn.getPackageName()))
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Converts size in the given TypedValue unit to pixels using the application's display
	 * metrics, then truncates toward zero. For example, 10.5 in COMPLEX_UNIT_DIP at density 1.5
	 * gives 15.75, which becomes 15. LauncherApplication.getInstance() must already be set.
	 */
	public static int toPixels(int unit, float size) {
		return (int) TypedValue.applyDimension(unit, size, LauncherApplication
				.getInstance().getResources().getDisplayMetrics());
	}

	/**
	 * Stores the level in system settings in manual mode, reads it back, and applies it to this
	 * activity's window as a 0 to 1 fraction. The window changes only when the read-back value
	 * lies between 10 and 255 inclusive; for example, 128 gives 128/255, about 0.502. An
	 * unreadable setting returns -1, which leaves the window brightness as it was.
	 */
	public static void setBrightness(Activity activity, Integer value) {
		setSystemBrightness(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, value);
		Integer currentBrightness = Settings.System.getInt(activity.getContentResolver(), "screen_brightness", -1);
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		if (10 <= currentBrightness && currentBrightness <= 255)
			params.screenBrightness = currentBrightness / 255.0f;
		activity.getWindow().setAttributes(params);
	}
	
	/**
	 * Window-only variant that leaves system settings untouched. Values outside 10..255 leave
	 * screenBrightness as it was, though setAttributes is still called.
	 */
	public static void setWindowBrightness(Activity activity, Integer value){
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		if (10 <= value && value <= 255)
			params.screenBrightness = value / 255.0f;
		activity.getWindow().setAttributes(params);
	}
	
	public static boolean setSystemBrightness(ContentResolver contentResolver,int updateBrightnessMode,int brightness)
	{
		// The mode is written before the level. notifyChange then alerts observers of the
		// brightness URI. Returns true if either write succeeded, so true does not mean both
		// values were stored.
		boolean res1 = Settings.System.putInt(contentResolver,
				Settings.System.SCREEN_BRIGHTNESS_MODE, updateBrightnessMode);
		boolean res2 = Settings.System.putInt(contentResolver,
				Settings.System.SCREEN_BRIGHTNESS, brightness);
		contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
		return res1||res2;
	}
	
	/**
	 * The view's top-left corner comes from getLocationOnScreen, and the event's X and Y are
	 * tested against the rectangle from there to left+width and top+height, with edges inclusive.
	 * For a view at (100, 200) sized 50 by 40, X from 100 to 150 and Y from 200 to 240 count as
	 * inside.
	 */
	public static boolean isTouchInside(View view, MotionEvent event) {
		View parentView = view;

		int location[] = new int[2];
		parentView.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		if (event.getX() < left || event.getX() > (left + view.getWidth())
				|| event.getY() < top
				|| event.getY() > (top + view.getHeight())) {
			return false;
		}
		return true;
	}
	
	/**
	 * Same test, but offset is added to the event's Y before comparing, which shifts the vertical
	 * band; X is unchanged. With the view above and offset 20, Y from 180 to 220 counts as inside.
	 */
	public static boolean isTouchInsideWithOffset(View view, MotionEvent event,int offset){
		View parentView = view;

		int location[] = new int[2];
		parentView.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		if (event.getX() < left || event.getX() > (left + view.getWidth())
				|| (event.getY()+offset) < top
				|| (event.getY()+offset) > (top + view.getHeight())) {
			System.out.println("return false");
			return false;
		}
		return true;
	}
	
	public static void startUpdateActivity(Context ctx,UpdateResponse updateInfo){
		Intent intent = new Intent(ctx, UpdateActivity.class);
		// FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity. The
		// response travels under the extra key "updateInfo".
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("updateInfo", updateInfo);
		ctx.startActivity(intent);
	}
	
	/**
	 * 取得统计渠道
	 */
	public static String getUmengChannel(Context ctx) {
		String channel = "";
		try {
			// Reads UMENG_CHANNEL from the application's manifest meta-data and removes every "KL"
			// substring, so "KL1024" becomes "1024". If the package lookup throws, "" is returned.
			channel = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("UMENG_CHANNEL").replace("KL", "");
		} catch (NameNotFoundException e) {

		}
		return channel;
	}
	
	public static void openUrl(Context ctx,String url){
		// Only http and https URLs are opened; null or any other scheme does nothing. The first
		// attempt lets the system pick any browsable VIEW handler. If that throws, a second
		// attempt names the com.android.browser activity directly, and a failure there is
		// swallowed, so the caller gets no signal either way.
		if(url != null && (url.startsWith("http://") || url.startsWith("https://"))){
			try{
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.BROWSABLE");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}catch(Exception ex){
				try{
					//try use browser
					Intent intent = new Intent();  
	                intent.setAction("android.intent.action.VIEW");  
	                intent.addCategory("android.intent.category.BROWSABLE");
	                Uri content_url = Uri.parse(url);
	                intent.setData(content_url);
	                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity"); 
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                ctx.startActivity(intent);
				}catch(Exception e){
					
				}
			}
		}
	}
	
	public static boolean isPackageInstalled(Context ctx,String pkgName){
		if(pkgName == null || "".equals(pkgName)) return false;
		// A package counts as installed only if it has a launch intent, so an installed package
		// without a launchable activity also returns false, as do null and empty names.
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkgName);
		return intent!= null;
	}
	
	public static void recycleImage(ImageView imageView) {
		if (imageView == null)
			return;
		Drawable obj = imageView.getDrawable();
		if (obj == null)
			return;

		// Only a BitmapDrawable's bitmap is recycled, and only if not already recycled. The
		// drawable stays on the view, so the view needs a new image before it draws again.
		if (obj instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) obj;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
	
	public static void playClickAnimation(final View view){
		com.nineoldandroids.animation.AnimatorSet animSet = new com.nineoldandroids.animation.AnimatorSet();
		animSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// Both axes go from 1 to 0.9 and back to 1 over 200 ms, played together with ease-in-out.
		// ViewAnimatorListener receives the set's callbacks.
		com.nineoldandroids.animation.ObjectAnimator scaleAnimX = ViewAnimators.scaleX(view, 1, 0.9f, 1);
		com.nineoldandroids.animation.ObjectAnimator scaleAnimY = ViewAnimators.scaleY(view, 1, 0.9f, 1);
		scaleAnimX.setDuration(200);
		scaleAnimY.setDuration(200);
		animSet.playTogether(scaleAnimX, scaleAnimY);		
		animSet.addListener(new ViewAnimatorListener(view));
		animSet.start();
	}
	
	public static void playFadeAnimation(final View view,float alpha,boolean needSet){
		com.nineoldandroids.animation.AnimatorSet animSet = new com.nineoldandroids.animation.AnimatorSet();
		animSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// Despite the parameter name, alpha is the target scale for both axes over 100 ms. The
		// listener is attached only when needSet is true.
		com.nineoldandroids.animation.ObjectAnimator scaleAnimX = ViewAnimators.scaleX(view, alpha);
		com.nineoldandroids.animation.ObjectAnimator scaleAnimY = ViewAnimators.scaleY(view, alpha);
		scaleAnimX.setDuration(100);
		scaleAnimY.setDuration(100);
		animSet.playTogether(scaleAnimX, scaleAnimY);	
		if(needSet)
			animSet.addListener(new ViewAnimatorListenerAlt(view));
		animSet.start();
	}
	
	/**
	 * 判断当前是否中文地区
	 * @return true 中文地区
	 */
	public static boolean isChineseLocale(Context ctx){
		// Tests whether the language code ends with "zh": "zh" gives true and "en" gives false.
		return ctx.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
	}
	
	/**
	 * 获取地区的语言
	 */
	public static String getLanguage(Context ctx){
		return ctx.getResources().getConfiguration().locale.getLanguage();
	}
	
	/**
	 * 判断是否是中文语言
	 */
	public static boolean isChineseLanguage(Context ctx){
		final String language = ctx.getResources().getConfiguration().locale.getLanguage();
		// Locale.CHINESE and Locale.CHINA share the language code "zh", so both comparisons test
		// the same thing: an exact "zh" match.
		return Locale.CHINESE.getLanguage().equals(language) || Locale.CHINA.getLanguage().equals(language);
	}
}
