/*
 * Keeps a persistent notification in the status bar with up to six shortcut slots and a fixed
 * settings slot. The shortcuts are read from the "statusApps" preferences, and their icons are
 * rebuilt from drawable names or from installed package icons. The service also tracks the most
 * recently used app for the special "use app" slot. It uses usage stats on API 21 and later, and
 * recent tasks on older versions. `RemoteActionReceiver` listens for two broadcasts that redraw
 * the bar or relocalise its titles. Components in the same process reach the running instance
 * through `LocalBinder`.
 */
package com.pritatec.launcher.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.RemoteActivity;
import com.pritatec.launcher.activity.StatusBarActivity;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.ui.onekeyclean.ProcessesCleanController;
import com.pritatec.launcher.ui.switcher.RecentTaskItem;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.IconUtils;
import com.pritatec.launcher.util.StatsReporter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that keeps the launcher's notification bar with its shortcut buttons up to date.
 */

public class LauncherRemoteService extends Service {
	public final static String TAG = LauncherRemoteService.class.getSimpleName();
	private LauncherApplication app;
	private PackageManager packageManager;
	private boolean running = true;
	private NotificationManager mNotificationManager;
	private Notification mNotification = new Notification();
	/**
	 * ID of the shortcut bar notification, which `showStatusBar` posts and `setBarEnabled` and
	 * `onDestroy` cancel; the foreground notification uses its own separate ID.
	 */
	private int NOTIFICATION_ID = 20041018;
	/**
	 * True once `showStatusBar` has run; `buildBarViews` draws nothing while this is false.
	 */
	private boolean barEnabled = false;
	/**
	 * Holds at most one entry after a load: the most recent app found, used by the "use app" slot.
	 */
	private List<RecentTaskItem> recentApps = new ArrayList<RecentTaskItem>();
	private ProcessesCleanController cleanController;
	private boolean useAppSelected = false;
	public static String ACTION_UPDATE_USE_APP = "com.pritatec.launcher.action_update_use_app";
	public static String ACTION_UPDATE_BAR_TITLE = "com.pritatec.launcher.action_update_bar_title";

	@Override
	public void onCreate() {
		super.onCreate();
		app = (LauncherApplication) getApplication();
		// The manager must be set before `showStatusBar` runs below, because `buildBarViews` posts
		// through it.
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		packageManager = getPackageManager();
		System.out.println("log:"+AppUtils.isShowNotification(LauncherRemoteService.this));
		if(AppUtils.isShowNotification(LauncherRemoteService.this)){
			showStatusBar();
		}
		// Runs in the foreground with its own ID, separate from `NOTIFICATION_ID`, so cancelling
		// the shortcut bar leaves the foreground state alone.
		startForeground(20041019, new Notification());
		Intent i = new Intent(this, LauncherNoService.class);
		startService(i);
		cleanController = new ProcessesCleanController(this);
		registerReceiver(cleanController, new IntentFilter("process.Clean.Action"));
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ACTION_UPDATE_USE_APP);
		mFilter.addAction(ACTION_UPDATE_BAR_TITLE);
		// Both receivers registered here are unregistered in `onDestroy`; registering again
		// without that pairing would leak them.
		registerReceiver(statusReceiver, mFilter);

	}

	/**
	 * Loads the saved shortcuts and replaces each title that `getStatusTitle` recognises with the
	 * current localised string. It writes the list back through `StatusBarActivity` and asks the
	 * application to refresh the remote views. Any load or parse failure is caught, so nothing is
	 * saved in that case.
	 */
	final void refreshStatusBar(){
		try {
			List<AppInfo> statusList = loadStatusApps(app);
			for (int i = 0; i < statusList.size(); i++) {
				AppInfo appInfo = statusList.get(i);
				String title = getStatusTitle(appInfo.resName);
				// An empty title means the resource name is unknown, so the stored title is kept.
				if (!TextUtils.isEmpty(title)) {
					appInfo.title = title;
				}
			}
			StatusBarActivity.saveStatusApps(app, statusList);
			app.refreshRemote();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps a shortcut's drawable name to its localised label. The on and off variants of a toggle
	 * share one label; for example "bar_gps_off" and "bar_gps_on" both give `setting_gps`. Unknown
	 * names give an empty string.
	 */
	private String getStatusTitle(String resName) {
		String title = "";
		if ("bar_wifi_on".equals(resName) || "bar_wifi_off".equals(resName)) {
			title = app.getString(R.string.setting_wifi);
		} else if ("bar_data_on".equals(resName) || "bar_data_off".equals(resName)) {
			title = app.getString(R.string.setting_data);
		} else if ("bar_light".equals(resName) || "bar_light0".equals(resName) || "bar_light_auto".equals(resName)) {
			title = app.getString(R.string.setting_bright);
		} else if ("bar_ring_on".equals(resName) || "bar_ring_off".equals(resName)) {
			title = app.getString(R.string.setting_nute);
		} else if ("bar_vibra_on".equals(resName) || "bar_vibra_off".equals(resName)) {
			title = app.getString(R.string.setting_vibra);
		} else if ("bar_flight_on".equals(resName) || "bar_flight_off".equals(resName)) {
			title = app.getString(R.string.setting_flight_mode);
		} else if ("bar_rotate_on".equals(resName) || "bar_rotate_off".equals(resName)) {
			title = app.getString(R.string.setting_auto_rotate);
		} else if ("bar_bluthooth_on".equals(resName) || "bar_bluthooth_off".equals(resName)) {
			title = app.getString(R.string.setting_booluth);
		} else if ("bar_gps_on".equals(resName) || "bar_gps_off".equals(resName)) {
			title = app.getString(R.string.setting_gps);
		} else if ("bar_flashlight_on".equals(resName) || "bar_flashlight_off".equals(resName)) {
			title = app.getString(R.string.setting_flashlight);
		} else if ("bar_use_app".equals(resName)) {
			title = app.getString(R.string.setting_use_app);
		}else if ("bar_clear".equals(resName)) {
			title = app.getString(R.string.onekeyclear);
		}else if ("bar_search".equals(resName)) {
			title = app.getString(R.string.setting_searcher_page);
		}else if ("bar_qrcode".equals(resName)) {
			title = app.getString(R.string.setting_qrcode);
		}else if ("bar_toolpage".equals(resName)) {
			title = app.getString(R.string.setting_toolpage);
		}else if ("bar_swithcer_on".equals(resName)||"bar_swithcer_off".equals(resName)) {
			title = app.getString(R.string.swicther_text);
		}
		return title;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the shortcut bar and detaches the two receivers registered in `onCreate`.
		mNotificationManager.cancel(NOTIFICATION_ID);
		unregisterReceiver(cleanController);
		unregisterReceiver(statusReceiver);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		StatsReporter.logVerbose(TAG, "Received start id " + startId + ": " + intent);
		// `START_STICKY` asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return binder;
	}

	/**
	 * The binder for in-process clients, which hands back this service instance directly.
	 */
	public class LocalBinder extends Binder {
		public LauncherRemoteService getService() {
			return LauncherRemoteService.this;
		}
	}

	private final IBinder binder = new LocalBinder();

	/**
	 * Sets the notification as non-clearable and ongoing, with a tap that opens the launcher. It
	 * then enables the bar and draws it from the saved shortcuts. `barEnabled` is set before
	 * `buildBarViews`, which would otherwise return early.
	 */
	public void showStatusBar() {
		mNotification.icon = R.drawable.ic_launcher_home;
		mNotification.flags |= Notification.FLAG_NO_CLEAR;
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent statusIntent = new Intent(LauncherRemoteService.this, Launcher.class);
		PendingIntent pending = PendingIntent.getActivity(LauncherRemoteService.this,
				statusIntent.hashCode(), statusIntent, 0);
		mNotification.contentIntent = pending;
		barEnabled = true;
		try {
			List<AppInfo> apps = loadStatusApps(this);
			buildBarViews(apps);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the bar from the saved shortcuts; this has no effect while the bar is disabled.
	 */
	public void updateStatusBar() {
		try {
			List<AppInfo> apps = loadStatusApps(this);
			buildBarViews(apps);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isBarEnabled() {
		return barEnabled;
	}

	/**
	 * Does nothing when the state is unchanged. Enabling redraws the bar and disabling only
	 * cancels the notification.
	 */
	public void setBarEnabled(boolean enabled) {
		if (barEnabled != enabled) {
			barEnabled = enabled;
			if (barEnabled) {
				showStatusBar();
			} else {
				mNotificationManager.cancel(NOTIFICATION_ID);
			}
		}
	}

	@SuppressLint("NewApi")
	public void buildBarViews(List<AppInfo> apps) {
		if (!barEnabled) {
			return;
		}
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notificationbar);
		for (int i = 0; i < apps.size(); i++) {
			AppInfo appInfo = apps.get(i);
			int index = appInfo.index;
			// The "use app" slot is recognised by comparing its title with the localised label, so
			// it depends on the saved title matching the current language.
			if (getResources().getString(R.string.setting_use_app).equals(appInfo.title)) {
				useAppSelected = true;
				if (Build.VERSION.SDK_INT >= 21) {
					loadRecentUsage();
				} else {
					loadRecentTasks();
				}
				try {
					// With a recent app, the slot opens `RemoteActivity` carrying that task's ID,
					// label and intent URI. Without one, it shows the default icon and a "no use
					// app" action.
					if (recentApps.size() > 0) {
						RecentTaskItem task = recentApps.get(0);
						Intent useappintent = new Intent(this, RemoteActivity.class);
						useappintent.putExtra("action", "com.pritatec.launcher.action_status_open_use_app");
						if (task.taskInfo != null) {
							useappintent.putExtra("recentTagID", task.taskInfo.id);
						}
						useappintent.putExtra("recentTag.title", task.packageName);
						try {
							useappintent.putExtra("recentTagURI", task.intent.toUri(0));
						} catch (Exception e) {
						}
						appInfo.icon = task.thumbnail;
						appInfo.title = task.packageName;
						appInfo.intent = useappintent;
					} else {
						appInfo.icon = IconCache.createIconBitmap(this, getResources().getDrawable(
								R.drawable.bar_use_app));
						appInfo.title = getResources().getString(R.string.setting_use_app);
						Intent useappintent = new Intent(this, RemoteActivity.class);
						useappintent.putExtra("action", "com.pritatec.launcher.action_status_no_use_app");
						appInfo.intent = useappintent;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				useAppSelected = false;
			}
			int resId = 0;
			int img = 0;
			int txt = 0;
			// Maps `index` 0 to 5 onto the six slot views. Any other index leaves `img` at 0, so
			// that shortcut is skipped below.
			switch (index) {
			case 0: {
				resId = R.id.notificationbar_1;
				img = R.id.notificationbar_img1;
				txt = R.id.notificationbar_txt1;
				break;
			}
			case 1: {
				resId = R.id.notificationbar_2;
				img = R.id.notificationbar_img2;
				txt = R.id.notificationbar_txt2;
				break;
			}
			case 2: {
				resId = R.id.notificationbar_3;
				img = R.id.notificationbar_img3;
				txt = R.id.notificationbar_txt3;
				break;
			}
			case 3: {
				resId = R.id.notificationbar_4;
				img = R.id.notificationbar_img4;
				txt = R.id.notificationbar_txt4;
				break;
			}
			case 4: {
				resId = R.id.notificationbar_5;
				img = R.id.notificationbar_img5;
				txt = R.id.notificationbar_txt5;
				break;
			}
			case 5: {
				resId = R.id.notificationbar_6;
				img = R.id.notificationbar_img6;
				txt = R.id.notificationbar_txt6;
				break;
			}
			default:
				break;
			}
			appInfo.intent.putExtra("isNoticetool",true);
			PendingIntent pendingIntent;
			if (appInfo.isBroadcast) {
				// The request code is the intent's hash. Shortcuts whose intents hash alike may
				// share one `PendingIntent`, because flag 0 reuses a matching existing one.
				pendingIntent = PendingIntent.getBroadcast(LauncherRemoteService.this, appInfo.intent.hashCode(), appInfo.intent, 0);
			} else {
				pendingIntent = PendingIntent.getActivity(LauncherRemoteService.this, appInfo.intent.hashCode(), appInfo.intent,
						0);
			}
			if (img != 0) {
				contentView.setOnClickPendingIntent(resId, pendingIntent);
				contentView.setImageViewBitmap(img, appInfo.icon);
				contentView.setTextViewText(txt, appInfo.title);
			}
		}
		// Slot 7 always opens the bar settings, whatever shortcuts are saved.
		Intent intentSetting = new Intent(this, RemoteActivity.class);
		intentSetting.putExtra("action", "com.pritatec.launcher.action_status_add");
		contentView.setOnClickPendingIntent(R.id.notificationbar_7, PendingIntent.getActivity(LauncherRemoteService.this,
				intentSetting.hashCode(), intentSetting, 0));
		contentView.setImageViewBitmap(R.id.notificationbar_img7, IconCache.createIconBitmap(this, getResources()
				.getDrawable(R.drawable.bar_setting)));
		contentView.setTextViewText(R.id.notificationbar_txt7, getResources().getString(R.string.setting_statusbar_setting));
		mNotification.contentView = contentView;
		if(Build.VERSION.SDK_INT>=16){
			// Minimum priority keeps the ongoing bar low in the shade on API 16 and later.
			mNotification.priority =Notification.PRIORITY_MIN;
		}
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	/**
	 * Parses the "data" preference, where each shortcut is one JSON object and entries are
	 * separated by "@". A "resName" key overrides "resId" by looking up a drawable of that name.
	 * When the resulting ID is 0, the icon comes from the installed package. If that package is
	 * not installed, `NameNotFoundException` escapes and the whole load fails. An empty preference
	 * returns an empty list.
	 */
	public static List<AppInfo> loadStatusApps(Context context) throws PackageManager.NameNotFoundException,
			URISyntaxException, JSONException {
		final List<AppInfo> shortcuts = new ArrayList<AppInfo>();
		SharedPreferences sp = context.getSharedPreferences("statusApps", Context.MODE_PRIVATE);
		String data = sp.getString("data", "");
		if (data != null && !TextUtils.isEmpty(data)) {
			String[] infos = data.split("@");
			for (int i = 0; i < infos.length; i++) {
				AppInfo info = new AppInfo();
				JSONObject json = new JSONObject(infos[i]);
				if (json.has("title")) {
					info.title = json.getString("title");
				}
				if (json.has("intent")) {
					info.intent = Intent.parseUri(json.getString("intent"), 0);
				}
				if (json.has("resId")) {
					info.resId = json.getInt("resId");
				}
				if (json.has("packageName")) {
					info.packageName = json.getString("packageName");
				}
				if (json.has("isBrocast")) {
					info.isBroadcast = json.getBoolean("isBrocast");
				}
				if (json.has("showResName")) {
					info.showResName = json.getString("showResName");
				}
				if (json.has("resName")) {
					info.resName = json.getString("resName");
					info.resId = context.getResources().getIdentifier(info.resName, "drawable", context.getPackageName());
				}
				if (json.has("index")) {
					info.index = json.getInt("index");
				}
				if (info.resId!= 0) {
					info.icon = IconCache.createIconBitmap(context,
							context.getResources().getDrawable(info.resId));
				} else {
					info.icon = IconCache.createIconBitmap(context, context
							.getPackageManager().getPackageInfo(info.packageName, 0).applicationInfo
							.loadIcon(context.getPackageManager()));
				}
				shortcuts.add(info);
			}
		}
		return shortcuts;
	}

	BroadcastReceiver statusReceiver = new RemoteActionReceiver(this);

	private void loadRecentTasks() {
		final PackageManager pm = getPackageManager();
		final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Asks for up to 31 recent tasks. The loop starts at index 1, which skips the first entry
		// the system returns.
		List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(31, 1 << 1);

		int numTasks = tasks.size();
		recentApps.clear();
		for (int i = 1; i < numTasks; i++) {
			ActivityManager.RecentTaskInfo taskInfo = tasks.get(i);
			// Tasks belonging to a package that provides a home activity are skipped.
			if (isHomeApp(taskInfo.baseIntent)) {
				continue;
			}
			Intent intent = new Intent(taskInfo.baseIntent);

			if (taskInfo.origActivity != null) {
				// 恢复原activity
				intent.setComponent(taskInfo.origActivity);
			}

			// Drop the reset-task flag and launch in a new task so the existing task is brought back as it was.
			intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			// 使得当前的activity运行在新的task中
			ResolveInfo resolveInfo = resolveIntent(intent);
			if (resolveInfo != null) {
				ActivityInfo activityInfo = resolveInfo.activityInfo;
				// The label is always the fixed `setting_use_app_name` string, not the app's own
				// name.
				String title = getResources().getString(R.string.setting_use_app_name);
				Bitmap icon = null;
				try {
					Drawable drawable = activityInfo.loadIcon(pm);
					icon = IconUtils.createIcon(drawable, LauncherRemoteService.this);
				} catch (Exception e) {
					// If the icon cannot be loaded, it falls back to the icon the launcher model
					// has for this intent.
					icon = app.getModelCallbacks().getIcon(intent);
				}
				if (title != null && title.length() > 0 && icon != null) {
					RecentTaskItem item = new RecentTaskItem();
					item.taskInfo = taskInfo;
					item.intent = intent;
					item.thumbnail = icon;
					item.packageName = title;

					recentApps.add(item);
					// Stops after the first usable task, so `recentApps` holds one item at most.
					if (recentApps.size() >= 1) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Checks whether the intent's package answers the MAIN/HOME intent. It expects an intent with
	 * an explicit component.
	 */
	public boolean isHomeApp(Intent intent) {
		PackageManager pm = getPackageManager();
		Intent i = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
		i.setPackage(intent.getComponent().getPackageName());
		ActivityInfo res = i.resolveActivityInfo(pm, 0);
		return (res != null);
	}

	/**
	 * Tries the default resolution first, then falls back to the first match from a full query. It
	 * returns null when neither finds an activity.
	 */
	public ResolveInfo resolveIntent(Intent intent) {
		ResolveInfo result = getPackageManager().resolveActivity(intent, 0);
		if (result == null) {
			List<ResolveInfo> lists = getPackageManager().queryIntentActivities(intent, 0);
			if (lists != null && lists.size() > 0) {
				result = lists.get(0);
			}
		}
		return result;

	}

	private void loadRecentUsage() {
		// Usage stats are queried only when `hasUsageAccess` returns false; otherwise `recentApps`
		// keeps its previous contents.
		if (!hasUsageAccess(this)) {
			List<UsageStats> usageStatsList = queryUsageStats2();
			List<RecentTaskItem> localRecentTaskItems = toRecentApps(usageStatsList);
			recentApps = localRecentTaskItems;
		}
	}

	/**
	 * Walks the stats, which are sorted newest first. It skips packages with no launch intent and
	 * this launcher itself, and returns a list with at most the first app that resolves with a
	 * label and icon.
	 */
	private List<RecentTaskItem> toRecentApps(List<UsageStats> usageStatsList) {
		List<RecentTaskItem> apkInfoList = new ArrayList<RecentTaskItem>();
		if (usageStatsList != null) {
			for (int i = 0; i < usageStatsList.size(); i++) {
				String pkgName = usageStatsList.get(i).getPackageName();
				Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
				if (intent == null) {
					continue;
				}
				if(getPackageName().equals(usageStatsList.get(i).getPackageName())){
					continue;
				}
				ResolveInfo resolveInfo = resolveIntent(intent);
				if (resolveInfo != null) {
					ActivityInfo activityInfo = resolveInfo.activityInfo;
					String title = activityInfo.loadLabel(packageManager).toString();
					Drawable icon = activityInfo.loadIcon(packageManager);
					if (title != null && title.length() > 0 && icon != null) {
						RecentTaskItem item = new RecentTaskItem();
						item.intent = intent;
						item.icon = icon;
						item.packageName = title;
						item.thumbnail = IconUtils.createIcon(item.icon, LauncherRemoteService.this);
						apkInfoList.add(item);
						if (apkInfoList.size() >= 1) {
							break;
						}
					}
				}
			}
		}
		return apkInfoList;
	}

	@SuppressLint("NewApi")
	public static boolean hasUsageAccess(Context context) {
		boolean granted = true;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo;
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid,
					applicationInfo.packageName);
			granted = (mode != AppOpsManager.MODE_ALLOWED);

		} catch (PackageManager.NameNotFoundException e1) {

		}
		return granted;
	}

	private List<UsageStats> queryUsageStats2() {
		long endTime = System.currentTimeMillis();
		// The window is one day: 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int.
		long startTime = endTime - 24 * 3600 * 1000;
		UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
		List<UsageStats> statsList = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, startTime,
				endTime);
		// Returns null rather than an empty list; `toRecentApps` handles null as no apps.
		if (statsList == null || statsList.size() == 0) {
			return null;
		}
		Collections.sort(statsList, new UsageStatsComparator());
		return statsList;
	}

	/**
	 * Orders stats by last use, newest first. For example, a used at 500 and b at 300 gives -1, so
	 * a comes first; equal times give 0.
	 */
	class UsageStatsComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareLastUsed((UsageStats) lhs, (UsageStats) rhs);
		}

		public final int compareLastUsed(UsageStats a, UsageStats b) {
			if (a.getLastTimeUsed() > b.getLastTimeUsed()) {
				return -1;
			}
			if (a.getLastTimeUsed() == b.getLastTimeUsed()) {
				return 0;
			}
			return 1;
		}
	};

}
