/*
 * Drives a launcher weather-and-clock widget: it holds the widget view weakly as an IOperator and
 * pushes text color, city, temperature, time, lunar date and feedback state into it. init applies
 * stored preferences, starts a weather fetch, and registers the broadcast receiver, weather
 * updater and message listener through onAttachedToWindow. The registered flag keeps that setup
 * from repeating until destory tears it down. Click handlers open city search, forecast, alarm,
 * calendar and feedback screens and log a tracking event for most of them. refreshTime and
 * refrsehLunar reformat the clock and lunar text when called.
 */
package com.pritatec.launcher.widget.weather;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.kk.framework.message.MessageCenter;
import com.kk.framework.message.MessageListener;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.FocastWeatherActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.util.BrandDetector;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.LunarCalendar;
import com.pritatec.launcher.util.Logger;
import com.pritatec.launcher.util.PhoneBrand;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeatherOperator implements View.OnAttachStateChangeListener {

	/**
	 * Action strings that registerReceivers also adds to the receiver's filter, so a broadcast
	 * sent elsewhere with the same value reaches this widget.
	 */
	public static String setColorAction = "weather.set.color.action";

	public static String hideFeedbackAction = "weather.hide.feedback.action";

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1 and maps to index 0 (sunAbbr),
	 * Saturday is 7 and maps to index 6.
	 */
	public static final int[] weekNameIds = { R.string.sunAbbr,
			R.string.monAbbr, R.string.tueAbbr, R.string.wedAbbr,
			R.string.turAbbr, R.string.friAbbr, R.string.satAbbr };

	/**
	 * Application context; activities started from it need FLAG_ACTIVITY_NEW_TASK, which each open
	 * method sets.
	 */
	Context context = LauncherApplication.getInstance();

	/**
	 * Weak reference to the widget; methods that use it fetch it first and skip their work when it
	 * is null.
	 */
	WeakReference<IOperator> operatorRef;

	/**
	 * Compared with the current time to decide whether date fields must be sent again; while it is
	 * null, refreshTime and refrsehLunar treat every call as a new day.
	 */
	private Calendar lastCalendar;

	/**
	 * Spinner on the refresh view started by startRotation; stopRefreshAnimation bounds its repeat
	 * count instead of cancelling it.
	 */
	private com.nineoldandroids.animation.ObjectAnimator rotateAnimator;

	private MessageListener weatherListener;

	/**
	 * Toggled by checkClick so that, with no popup open, one click is consumed by the animation
	 * and the next passes through.
	 */
	private boolean tipShown;

	private WeatherUpdater updater;

	/**
	 * Guards onAttachedToWindow and destory so the receiver, updater and listener are set up and
	 * released in pairs.
	 */
	private boolean registered;

	/**
	 * Limits scheduleErrorReport to one report for the lifetime of this object.
	 */
	private boolean errorReported;

	public WeatherOperator(IOperator op) {
		operatorRef = new WeakReference<IOperator>(op);
		// Casts the operator to WeatherWidget, so an IOperator of any other type throws
		// ClassCastException here.
		receiver = new WeatherReceiver((WeatherWidget) op);
	}

	private BroadcastReceiver receiver;

	/**
	 * Recursively appends a text dump of the view tree: a child count for each group and, for each
	 * leaf, its toString plus the view found by looking its id up again from the parent. Nested
	 * groups are walked depth-first and add their own count.
	 */
	public void buildError(StringBuilder sb, ViewGroup view) {
		int count = view.getChildCount();

		sb.append("--Views count " + count + "---");

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View subView = view.getChildAt(i);

				if (subView instanceof ViewGroup) {
					buildError(sb, (ViewGroup) subView);
				} else {
					// A null child is noted in the text instead of being dereferenced.
					if (subView == null) {
						sb.append("this view null");
					} else {
						sb.append("[" + subView.toString() + "]");

						final int id = subView.getId();
						final View find = view.findViewById(id);
						sb.append("find id #" + Integer.toHexString(id)
								+ "[@" + find + "@]");
					}
				}
			}
		}

	}

	/**
	 * Returns true when the click is used up here. An open launcher popup is closed first;
	 * otherwise clicks alternate: one plays the click animation and returns true, the next resets
	 * tipShown and returns false so the caller runs its own action. Example with no popup: clicks
	 * 1, 2, 3 return true, false, true.
	 */
	public boolean checkClick(View view) {
		boolean handled = true;
		Launcher launcher = LauncherApplication.getInstance().getLauncher();
		if (launcher != null && launcher.getPopup() != null
				&& launcher.getPopup().isShowing()) {
			launcher.closePopup(true);
		} else if (!tipShown) {
			tipShown = true;
			AppUtils.playClickAnimation(view);
		} else {
			tipShown = false;
			handled = false;
		}
		return handled;
	}

	public void openFeedback() {
		if (feedbackFlag) {
			FeedbackAPI.openFeedbackActivity();
		} else {
			FeedbackAPI.openFeedbackActivity();
		}
	}

	/**
	 * Stops the updater, unregisters the receiver and clears the message-center listener, then
	 * resets registered so a later attach can register again; does nothing if nothing is
	 * registered.
	 */
	public void destory() {
		if (registered) {
			if (updater != null) {
				updater.stop();
				context.unregisterReceiver(receiver);
			}
			MessageCenter.getInstance(context).setListener((MessageListener) null);
			registered = false;
		}
	}

	/**
	 * Text color and the weather fetch come first, then feedback state; onAttachedToWindow is
	 * called directly so registration happens without waiting for an attach event, and the attach
	 * listener covers later attachments.
	 */
	public void init() {

		IOperator op = operatorRef.get();

		if (op == null) {
			return;
		}
		// White is used when no color preference is stored.
		op.setTextColor(AppPref.getInstance().getInt("WeatherTextColor",
				Color.WHITE));

		loadWeather();

		// hideBox defaults to true when the preference is unset.
		hideBox = AppPref.getInstance().getBoolean("hideBox", true);
		op.updateFeedback(hideBox, feedbackFlag);

		onAttachedToWindow();
		((View) op).addOnAttachStateChangeListener(this);
	}

	private void loadWeather() {
		new WeatherFetchTask(this).execute();
	}

	/**
	 * Compares year, month and day of month only, so two times on the same date are equal whatever
	 * their hour, while 23:59 and 00:01 on the next day differ.
	 */
	private boolean isDifferentDay(Calendar date1, Calendar date2) {
		return (date1.get(Calendar.YEAR) != date2.get(Calendar.YEAR))
				|| (date1.get(Calendar.MONTH) != date2.get(Calendar.MONTH))
				|| (date1.get(Calendar.DAY_OF_MONTH) != date2
						.get(Calendar.DAY_OF_MONTH));
	}

	private void startRotation(View view) {

		// A new animator is built only when none exists or the last one has stopped, so repeated
		// taps during a spin do not stack animations.
		if ((rotateAnimator == null)
				|| ((rotateAnimator != null) && (!rotateAnimator.isRunning()))) {

			rotateAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "rotation", new float[] {
					0F, 359F });
			// -1 is ValueAnimator.INFINITE: one full turn every 600 ms until stopRefreshAnimation
			// limits the repeats.
			rotateAnimator.setRepeatCount(-1);
			rotateAnimator.setDuration(600L);

			rotateAnimator.start();

		}
	}

	boolean feedbackFlag;
	boolean hideBox;

	/**
	 * An empty city from the entity falls back to the stored display name; a non-empty one is
	 * saved as the last city before display. The Celsius sign is stripped, so "23℃" becomes "23",
	 * then passed on with the description and icon id.
	 */
	void applyWeather(IWeatherEntity entity) {
		IOperator op = operatorRef.get();

		if (op != null) {

			String city = entity.getCity();
			if (TextUtils.isEmpty(city)) {
				city = AppPref.getInstance().getShowCityName();
			} else {
				AppPref.getInstance().putLastCity(entity.getCity());
			}

			op.updateCity(city);

			String temperature = entity.getRealTimeTemperature();
			temperature = temperature.contains("℃") ? temperature.replace("℃",
					"") : temperature;
			op.updateTemperature(temperature, entity.getWeather(),
					entity.getIconId());
		}
	}

	/**
	 * Only the first exception starts a report thread; later ones are dropped.
	 */
	private void scheduleErrorReport(IOperator op, Exception e) {
		if (!errorReported) {
			errorReported = true;
			new ErrorReportThread(this, "reportError", op, e).start();
		}
	}

	/**
	 * Listens for clock ticks and time, date and timezone changes, plus the widget's own locate,
	 * refresh, failure, color, feedback and message-update actions.
	 */
	private void registerReceivers() {

		IntentFilter filter = new IntentFilter();

		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction("com.pritatec.launcher.locate");
		filter.addAction("com.pritatec.launcher.widget.weather.refresh");
		filter.addAction("com.pritatec.launcher.widget.weather.failure");
		filter.addAction(setColorAction);
		filter.addAction(hideFeedbackAction);
		filter.addAction("action_WEATHER_MESSAGE_UPDATE");
		filter.setPriority(Integer.MAX_VALUE);

		filter.setPriority(1000);
		context.registerReceiver(receiver, filter);
	}

	/**
	 * The listener is created once and reused; an exception from the message center is printed and
	 * swallowed, leaving the listener unset.
	 */
	private void registerWeatherListener() {

		if (weatherListener == null) {
			weatherListener = new WeatherListener(this);
		}
		try {
			MessageCenter.getInstance(context).setListener(weatherListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the infinite repeat (-1) with a count of 1 so the running spin ends after a bounded
	 * number of turns; a count already at 1 or more is left as it is.
	 */
	protected void stopRefreshAnimation() {
		if (rotateAnimator != null && rotateAnimator.isRunning()) {
			if (rotateAnimator.getRepeatCount() < 1) {
				rotateAnimator.setRepeatCount(1);
			}
		}
	}

	public void openSearchCity() {

		Intent intent = new Intent(context, SearchCityActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		EventTracker.logEventRes(context, R.string.weather_event_click_city);
	}

	public void openFastWeather(View view) {
		// The forecast opens only when the clicked view is visible.
		if (view.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(context, FocastWeatherActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			EventTracker.logEventRes(context, R.string.weather_event_click_temperature);
		}
	}

	/**
	 * Spins the given view and broadcasts the locate action with isShowTips set; registerReceivers
	 * listens for this same action, so this widget's own receiver gets it too.
	 */
	public void showNullTips(View view) {

		startRotation(view);

		Intent intent = new Intent("com.pritatec.launcher.locate");
		intent.putExtra("isShowTips", true);
		context.sendBroadcast(intent);

		EventTracker.logEventRes(context, R.string.weather_event_click_hint);

		Logger.log(context);
	}

	/**
	 * Any failure to build or start the alarm intent is swallowed; the click event is logged
	 * either way.
	 */
	public void openTime() {
		try {
			Intent intent = createAlarmIntent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {

		}

		EventTracker.logEventRes(context, R.string.weather_event_click_time);
	}

	/**
	 * Probes each listed clock activity with getActivityInfo; every one found overwrites the
	 * component, so the last installed match in table order wins. With no match it uses
	 * ACTION_SET_ALARM on API 9 and above; below that it returns the plain launcher MAIN intent
	 * with no component.
	 */
	private Intent createAlarmIntent() {

		Intent panelIntent = null;

		panelIntent = new Intent(Intent.ACTION_MAIN).addCategory("android.intent.category.LAUNCHER");

		// Each row holds a label, a package name and an activity class; only the package and class
		// columns are read.
		String[][] packageNames = {
				{ "HTC Alarm Clock", "com.htc.android.worldclock",
						"com.htc.android.worldclock.WorldClockTabControl" },
				{ "HuaWei Clock", "com.android.deskclock",
						"com.android.deskclock.AlarmsMainActivity" },
				{ "Standar Alarm Clock", "com.android.deskclock",
						"com.android.deskclock.AlarmClock" },
				{ "Standar Alarm Clock2", "com.google.android.deskclock",
						"com.android.deskclock.AlarmClock" },
				{ "Froyo Nexus Alarm Clock", "com.google.android.deskclock",
						"com.android.deskclock.DeskClock" },
				{ "Moto Blur Alarm Clock", "com.motorola.blur.alarmclock",
						"com.motorola.blur.alarmclock.AlarmClock" },
				{
						"Samsung Galaxy Clock",
						"com.sec.android.app.clockpackage",
						"com.sec.android.app.clockpackage.ClockPackage" },
				{
						"Sony Ericsson Xperia Z",
						"com.sonyericsson.organizer",
						"com.sonyericsson.organizer.Organizer_WorldClock" },
				{ "Sony M9", "com.android.alarmclock",
						"com.android.alarmclock.AlarmClock" },
				{ "lenovo", "com.lenovo.deskclock",
						"com.lenovo.clock.Clock" },
				{ "Oppo R7", "com.oppo.alarmclock",
						"com.oppo.alarmclock.AlarmClock" } };

		boolean success = false;

		for (int i = 0; i < packageNames.length; i++) {

			String packageName = packageNames[i][1];
			String className = packageNames[i][2];

			try {

				ComponentName sName = new ComponentName(packageName, className);
				context.getPackageManager().getActivityInfo(sName,
						PackageManager.GET_META_DATA);
				panelIntent.setComponent(sName);
				success = true;
			} catch (PackageManager.NameNotFoundException e) {

			}
		}

		try {
			if (success) {
				panelIntent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			} else if (Build.VERSION.SDK_INT >= 9) {
				panelIntent = new Intent();
				panelIntent.setAction(AlarmClock.ACTION_SET_ALARM);
				panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return panelIntent;
	}

	/**
	 * Failure to resolve or start the calendar is swallowed; the click event is logged regardless.
	 */
	public void openDateWeek() {
		try {
			Intent intent = createCalendarIntent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
		EventTracker.logEventRes(context, R.string.weather_event_click_date);
	}

	private Intent createCalendarIntent() {
		Intent calendar;

		if (BrandDetector.getBrand() == PhoneBrand.SonyEricsson) {
			calendar = new Intent();
			ComponentName cn = new ComponentName("com.sonyericsson.androidapp.lunarcalendar",
							"com.sonyericsson.androidapp.lunarcalendar.CalendarActivity");
			calendar.setComponent(cn);
		} else if (BrandDetector.getBrand() == PhoneBrand.VIVO) {
			calendar = new Intent();
			ComponentName cn = new ComponentName("com.bbk.calendar", "com.bbk.calendar.MainActivity");
			calendar.setComponent(cn);
		} else {
			Calendar now = Calendar.getInstance();
			calendar = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.calendar/time/" + String.valueOf(now.getTimeInMillis())));
		}
		return calendar;
	}

	/**
	 * Formats the current time as HH:mm or hh:mm according to the system 24-hour setting and
	 * splits it at the colon; 14:05 gives "14" and "05" in 24-hour mode and "02" and "05"
	 * otherwise.
	 */
	public void refreshTime() {

		IOperator op = operatorRef.get();

		if (op == null) {
			return;
		}
		boolean is24Hour = DateFormat.is24HourFormat(context);

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format = is24Hour ? new SimpleDateFormat("HH:mm",
				Locale.getDefault()) : new SimpleDateFormat("hh:mm",
				Locale.getDefault());

		String _dateToString = format.format(cal.getTime());

		String[] parts = _dateToString.trim().split(":");
		try {
			// Date fields are sent only on a new day; otherwise just hour and minute carry values,
			// with -1, -1 and null in the date slots.
			if (this.lastCalendar == null
					|| isDifferentDay(cal, this.lastCalendar)) {
				// Fields 2, 5 and 7 are MONTH, DAY_OF_MONTH and DAY_OF_WEEK; MONTH is zero-based,
				// so January (0) is sent as 1, and DAY_OF_WEEK 1 to 7 picks weekNameIds 0 to 6.
				op.updateTime(cal.get(2) + 1, cal
						.get(5), context.getResources().getString(
						weekNameIds[cal.get(7) - 1]), parts[0], parts[1]);
			} else {
				op.updateTime(-1, -1, null, parts[0], parts[1]);
			}
		} catch (Exception e) {
			// Any failure while updating is handed to scheduleErrorReport instead of propagating.
			scheduleErrorReport(op, e);
		}

	}

	/**
	 * Only MOperator views get lunar text: on a new day, or while lastCalendar is null, it sends
	 * the lunar month-day string, otherwise an empty string. Any exception is swallowed.
	 */
	public void refrsehLunar() {
		try {
			IOperator op = operatorRef.get();
			if (op instanceof MOperator && op != null) {

				Calendar cal = Calendar.getInstance();
				if (this.lastCalendar == null
						|| isDifferentDay(cal, this.lastCalendar)) {
					LunarCalendar lunarCalendar = new LunarCalendar();
					((MOperator) op).updateLunar(lunarCalendar
							.getChineseMonthDayString());
				} else {
					((MOperator) op).updateLunar("");
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onViewAttachedToWindow(View v) {

		onAttachedToWindow();
	}

	/**
	 * No-op while registered; otherwise registers the receiver, creates the updater once and
	 * starts it, then sets the message listener.
	 */
	public void onAttachedToWindow() {

		if (!registered) {

			registerReceivers();

			if (updater == null) {
				updater = new WeatherUpdater(context);
			}

			updater.start();
			registerWeatherListener();

			registered = true;
		}

	}

	/**
	 * Detaching does not unregister anything; only destory releases what onAttachedToWindow set
	 * up.
	 */
	@Override
	public void onViewDetachedFromWindow(View v) {

	}

	public void onWindowFocusChanged(ImageView feedback_logo) {

	}

	/**
	 * Update methods the widget view implements; every method returns void, so this operator only
	 * pushes values and reads nothing back.
	 */
	public interface IOperator {

		public abstract void setTextColor(int color);

		public abstract void updateCity(String city);

		public abstract void updateTemperature(String temperataur,
				String description, String img);

		public abstract void updateTime(int month, int day, String week,
				String hour, String minute);

		public abstract void updateFeedback(boolean hideBox, boolean feedbackFlag);

	}

	/**
	 * For views that also show a lunar date; refrsehLunar checks for it with instanceof.
	 */
	public interface MOperator extends IOperator {

		public abstract void updateLunar(String cMonth);

	}

}
