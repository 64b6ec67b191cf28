/*
 * Sets up, in the main process only, the launcher's shared state: the icon cache and model, the
 * package, configuration and tool broadcast receivers, a favorites content observer, the cached
 * quarter-size wallpaper, the remote and lock-screen services, and the share, push and analytics
 * SDKs. Other code reaches it through the static instance assigned in onCreate, and from there
 * gets the model, the bound remote service, the wallpaper bitmap and various settings. Static
 * fields hold screen facts and a list of open non-launcher activities. The switcher status, last
 * day and font id persist in SharedPreferences, while the boolean flags stay in memory.
 */
package com.pritatec.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Process;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.igexin.sdk.PushManager;
import com.kk.framework.download.DownloadManager;
import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.iphone.model.FavoritesContract;
import com.pritatec.launcher.iphone.model.LauncherProvider;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.receiver.ToolsReceiver;
import com.pritatec.launcher.receiver.UpdateReceiver;
import com.pritatec.launcher.screen.wallpaper.WallpaperModel;
import com.pritatec.launcher.lockscreen_carousel.service.LockscreenNCarouselService;
import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;
import com.pritatec.launcher.service.LauncherRemoteService;
import com.pritatec.launcher.service.LockScreenService;
import com.pritatec.launcher.theme.plugin.ThemeLoader;
import com.pritatec.launcher.ui.informationlist.ToutiaoInfoManager;
import com.pritatec.launcher.util.AppFilterLoader;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DebugUtils;
import com.pritatec.launcher.util.DirectoryInitializer;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.util.StringUtils;
import com.pritatec.launcher.util.UpdateResponsePrefs;
import com.pritatec.launcher.widget.weather.CityDbHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class LauncherApplication extends Application {
	/**
	 * Assigned at the start of onCreate in every process, before the main-process check;
	 * getInstance throws while it is still null.
	 */
	public static LauncherApplication instance;
	/**
	 * Created only by initialize2, so it stays null outside the main process; resetWallpaperBitmap
	 * and getWallpaperBitmap branch on that.
	 */
	public LauncherModel launcherModel;
	public IconCache modelCallbacks;
	/**
	 * Weak, so holding it here does not keep the provider alive; getProvider returns null once the
	 * provider is collected, and it needs setProvider to have run first.
	 */
	WeakReference<LauncherProvider> providerRef;
	/**
	 * Quarter-size copy of the wallpaper, rebuilt by getWallpaperBitmap whenever it is null or
	 * recycled.
	 */
	Bitmap wallpaperBitmap;

	
	/**
	 * Read from a resource in initialize2; false until then and in secondary processes.
	 */
	private static boolean isLargeScreen = false;
	private Intent serviceIntent;
	/** 初始宽度 */
	private static int defaultWidth = 800;
	/** 屏幕密度 */
	private static float density;
	private Launcher launcher;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * These flags live only in memory, so each starts false in every new process.
	 */
	private boolean flagS;
	private boolean flagP;
	private boolean flagT;
	private String cachedPackageName;
	private static boolean sDebugFlag;
	/**
	 * Created in initialize2; the static add, remove and finish helpers do nothing while it is
	 * null.
	 */
	private static LinkedList<Activity> activities;
	private WallpaperPreviewActivity.LauncherSnapshot wallpaperPreviewCallback;
	private boolean flagU;
	/**
	 * Backs getLastWidth and setLastWidth only; getLastDay and setLastDay read and write a
	 * SharedPreferences entry instead.
	 */
	private int lastDay = 0;
	private long launchTime;
	private boolean switcherActive;
	private boolean switcherExpanded;
	private DownloadManager downloadManager;

	/**
	 * The URLs and the instance are set in every process; the heavy setup in initialize2 runs only
	 * when the process name equals the package name.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		launchTime = System.currentTimeMillis();
        ApiUrls.initUrls();
        instance = this;
		if (isMainProcess()) {
			initialize2();
		}

	}

	/**
	 * Order matters here: the model must exist before the receivers are registered on it and
	 * before resetWallpaperBitmap, which does nothing while launcherModel is null.
	 */
	public void initialize2() {

        ShareSDK.initSDK(this);

        if (StatsReporter.isEnabled()) {
            DebugUtils.init(this);

        }

        PushManager.getInstance().initialize(this);
        PushManager.getInstance().turnOnPush(this);

		isLargeScreen = getResources().getBoolean(R.bool.is_large_screen);
		density = getResources().getDisplayMetrics().density;
		activities = new LinkedList<Activity>();
        modelCallbacks = new IconCache(this);
        launcherModel = new LauncherModel(this, modelCallbacks);
        AppFilterLoader.loadAppFilter(this);
		
		// Package broadcasts carry a package: data URI, so this filter needs the package scheme or
		// they would not match.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);            //应用安装更新
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);       // 应用卸载
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);       //包信息改变
        filter.addDataScheme("package");
        registerReceiver(launcherModel, filter);

        // The actions without data go in a new filter, since a filter with a data scheme does not
        // match intents that carry no data.
        filter = new IntentFilter();                          
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);    // 外部应用改变
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);                    // 语言改变
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);       // 设置改变
        registerReceiver(launcherModel, filter);

        filter = new IntentFilter();
        filter.addAction(SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED);     //搜索改变
        registerReceiver(launcherModel, filter);

        filter = new IntentFilter();
        filter.addAction(SearchManager.INTENT_ACTION_SEARCHABLES_CHANGED);         // 可搜索的改变
        registerReceiver(launcherModel, filter);

        // true also reports changes on URIs below the favorites URI.
        getContentResolver().registerContentObserver(
                FavoritesContract.Favorites.CONTENT_URI, true, appsObserver);
        
        filter = new IntentFilter();
        filter.addAction("com.pritatec.launcher.action_switcher_close");
        filter.addAction("com.pritatec.launcher.action_tools_set");
        filter.addAction("com.pritatec.launcher.action_tools_init");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.location.MODE_CHANGED");
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        filter.addAction("android.intent.action.AIRPLANE_MODE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        // A higher priority makes this receiver run earlier among the receivers of ordered
        // broadcasts.
        filter.setPriority(1000);
        toolsReceiver = new ToolsReceiver();
        registerReceiver(toolsReceiver, filter);

        updateReceiver = new UpdateReceiver();
        filter = new IntentFilter();
        filter.addAction(UpdateReceiver.appUpdateAction);
        filter.addAction(UpdateReceiver.defaultDeskAction);
        registerReceiver(updateReceiver, filter);

        // The city database is installed into the app's database folder, where the city provider
        // opens it, only when its file is missing, so an existing copy is kept.
        try {
            // DB_PATH is set before the helper is built and ends with a separator, so the asset
            // name can be appended to it.
            CityDbHelper.DB_PATH = getDatabasePath(CityDbHelper.DB_ASSET_NAME).getParent() + File.separator;
            File file = new File(CityDbHelper.DB_PATH + CityDbHelper.DB_ASSET_NAME);
            if (!file.exists()) {
                CityDbHelper dbHelper = new CityDbHelper(this);
                dbHelper.installDatabase(this);
            }
        } catch (Error ioe) {
        }
        
        // Runs after launcherModel is assigned, so the wallpaper is actually built now.
        resetWallpaperBitmap();

        // remoteService stays null until the bound connection reports, so the remote helpers check
        // it before use.
        startRemoteService();
        startLockScreens();

        DirectoryInitializer.ensureDirectories();
		ToutiaoInfoManager.ensureInstance();
		WallpaperModel.initialize(this);
		
		ThemeLoader.getInstance().applyTheme();
		
		sendShowPositionBroadcast();

        // An exception from the analytics debug switch is only printed, so it cannot end the
        // startup.
        try {
            MobclickAgent.setDebugMode(StatsReporter.isEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }

	}
	/**
	 * When the saved switcher status is on, it first stores false and then broadcasts a tools-set
	 * request for the switcher with isShowPosition true; when the status is off, nothing is sent.
	 */
	private void sendShowPositionBroadcast() {
		if(isSwitcherOn()){
			LauncherApplication.getInstance().setSwitcherOn(false);
		Intent i1 = new Intent(ToolsReceiver.actionToolsSet);
		i1.putExtra("isShowPosition", true);
		i1.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetSwitcher);
		sendBroadcast(i1);
		}
	}
	
	/**
	 * Drops the cached bitmap and rebuilds it at once; does nothing while launcherModel is null.
	 */
	public void resetWallpaperBitmap() {
		if(launcherModel!=null){
            wallpaperBitmap = null;
            getWallpaperBitmap();
        }
	}

	/**
	 * Built with the object, before onCreate, so it exists when initialize2 registers it; its
	 * Handler binds to the looper of the thread that constructs the application.
	 */
	private final ContentObserver appsObserver = new AppsChangeObserver(
            this, new Handler());
    private ToolsReceiver toolsReceiver;
    private UpdateReceiver updateReceiver;

    /**
     * Undoes the registrations made in initialize2; one unregisterReceiver call drops all four
     * filter registrations of launcherModel.
     */
    @Override
	public void onTerminate() {
		super.onTerminate();
		unregisterReceiver(launcherModel);
		unregisterReceiver(toolsReceiver);
		unregisterReceiver(updateReceiver);
		getContentResolver().unregisterContentObserver(appsObserver);
	}

    /**
     * Asks the tool receiver to release; does nothing before initialize2 has created it.
     */
    public void refreshTools(){
        if(toolsReceiver != null){
        	toolsReceiver.release();
        }
    }
	/**
	 * 获取全局实例
	 * 
	 * @return 当前实例
	 */
	public static LauncherApplication getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Application is not created.");
		}

		return instance;
	}

	/**
	 * 绑定{@link Launcher}
	 * 
	 * @param launcher
	 * @return LauncherModel
	 */
	LauncherModel attachLauncher(Launcher launcher) {
		launcherModel.bindLauncher(launcher);
		return launcherModel;
	}

	public IconCache getModelCallbacks() {
		return modelCallbacks;
	}

	/**
	 * 设置{@link LauncherProvider}
	 * 
	 * @param provider
	 */
	public void setProvider(LauncherProvider provider) {
		providerRef = new WeakReference<LauncherProvider>(provider);
	}

	/**
	 * 获取{@link LauncherProvider}
	 * 
	 * @return provider
	 */
	public LauncherProvider getProvider() {
		return providerRef.get();
	}

	/**
	 * 获取SharedPreferences名字
	 */
	public static String getPrefsName() {
		return "com.kk.android.prefs";
	}

	/**
	 * 是否为大屏幕
	 * 
	 * @return true为大屏
	 */
	public static boolean isLargeScreen() {
		return isLargeScreen;
	}

	/**
	 * 判断横向
	 * 
	 * @param context 上下文
	 * @return true 横 false 竖
	 */
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 获取屏幕密度
	 * 
	 * @return density
	 */
	public static float getDensity() {
		return density;
	}

	public static int getDefaultWidth() {
		return defaultWidth;
	}

	/**
	 * 判断进程是否为主进程
	 * 
	 * @return true 主进程 false 其他
	 */
	private boolean isMainProcess() {
		return "com.pritatec.launcher".equals(getCurrentProcessName());
	}

	/**
	 * 获取进程名称
	 * 
	 * @return 进程名
	 */
	private String getCurrentProcessName() {
		int pid = Process.myPid();

		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
		if ((processList != null) && (processList.size() > 0)) {
			for (ActivityManager.RunningAppProcessInfo process : processList) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
		}

		return "";
	}

	public Launcher getLauncher() {
		return launcher;
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * Get the Wallpaper Bitmap
	 */
	public Bitmap getWallpaperBitmap() {
		if (launcherModel == null) {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getInstance());
			Drawable draw = wallpaperManager.getDrawable();
			if(draw != null) {
				Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) draw).getBitmap(), 
						wallpaperManager.getDesiredMinimumWidth()/4, wallpaperManager.getDesiredMinimumHeight()/4, true);
				processWallpaper(bitmap);
				// Lets WallpaperManager drop its own full-size copy now that the scaled one
				// exists.
				wallpaperManager.forgetLoadedWallpaper();
				return bitmap;
			}
		}
		if(wallpaperBitmap == null || wallpaperBitmap.isRecycled()) {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getInstance());
			Drawable draw = wallpaperManager.getDrawable();
			if (draw != null) {
				wallpaperBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) draw).getBitmap(), 
											wallpaperManager.getDesiredMinimumWidth()/4, wallpaperManager.getDesiredMinimumHeight()/4, true);
				processWallpaper(wallpaperBitmap);
				wallpaperManager.forgetLoadedWallpaper();
			}
		}
		return wallpaperBitmap;
		
	}

	/** A copy of the scaled wallpaper for a full-screen panel to draw behind it and recycle; null without one. */
	public Bitmap createBackgroundBitmap() {
		Bitmap wallpaper = getWallpaperBitmap();
		return wallpaper == null ? null : wallpaper.copy(Bitmap.Config.ARGB_8888, false);
	}

	/**
	 * Called for every bitmap built here, cached or not; the new WeatherColorTask runs with no
	 * arguments.
	 */
	public void processWallpaper(Bitmap b) {
		WeatherColorTask task = new WeatherColorTask(this , b);
		task.execute(new Void[]{});
	}

	/**
	 * Read from SharedPreferences on each call, so the value survives restarts; false when never
	 * saved.
	 */
	public boolean isSwitcherOn() {
		return loadSwitcherStatus();
	}
	
	public void setSwitcherOn(boolean flag){
		saveSwitcherStatus(flag);
	}
	
	/**
	 * commit writes to disk synchronously on the calling thread.
	 */
	private void saveSwitcherStatus(boolean flag) {
		getSharedPreferences("SwicherStatus", MODE_PRIVATE)
				.edit().putBoolean("SwicherStatus", flag)
				.commit();
	}

	private boolean loadSwitcherStatus() {
		return getSharedPreferences("SwicherStatus", MODE_PRIVATE).getBoolean("SwicherStatus", false);

	}

	/**
	 * remote service
	 */
	public ServiceConnection remoteConnection = new RemoteServiceConnection(this);
	/**
	 * Null until the service connection sets it; while it is null, isRemoteEnabled returns false
	 * and the setters skip the service.
	 */
	LauncherRemoteService.LocalBinder remoteService;
	/**
	 * Starting as well as binding keeps the service running after an unbind; each call replaces
	 * serviceIntent and binds once more.
	 */
	public void startRemoteService() {
		serviceIntent = new Intent(this, LauncherRemoteService.class);
		serviceIntent.setAction("com.pritatec.launcher.remote_service");
		startService(serviceIntent);
		bindService(serviceIntent, remoteConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * The lock screens come back with the launcher: the carousel service is woken (it starts its
	 * carousel, which shows only when switched on), and the picture lock service runs while its
	 * lock is on.
	 */
	public void startLockScreens() {
		startService(new Intent(this, LockscreenNCarouselService.class).putExtra("intent_data_LAUNCHER_WAKE", true));
		if (new LockScreenSettings(null).isLockEnabled()) {
			startService(new Intent(this, LockScreenService.class));
		}
	}

	public boolean isRemoteEnabled(){
		return remoteService != null?remoteService.getService().isBarEnabled():false;
	}
	/**
	 * The notification setting is saved through AppUtils even when the service is not bound yet.
	 */
	public void setRemoteEnabled(boolean enabled){
		if(remoteService != null)
			remoteService.getService().setBarEnabled(enabled);
		AppUtils.setShowNotification(this, enabled);
	}
	public void refreshRemote() {
		if(remoteService != null){
			remoteService.getService().updateStatusBar();
		}
		
	}

	public WindowManager.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	/**
	 * Resolves the HOME intent; when several home apps exist and none is chosen as default, the
	 * resolved activity is the system's chooser rather than this package, so this returns false.
	 */
	public boolean isDefaultLauncher() {
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		final ResolveInfo res = getPackageManager().resolveActivity(intent, 0);
		if (res != null) {
			final String packageName = res.activityInfo.packageName;
			if (getPackageName().equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public boolean isFlagP() {
		return flagP;
	}

	public void setFlagP(boolean flagP) {
		this.flagP = flagP;
	}

	/**
	 * Fetches the version name through AppUtils and keeps it; it fetches again while the cached
	 * value is null or empty.
	 */
	public String getCachedPackageName() {
		if (StringUtils.isNullOrEmpty(cachedPackageName)) {
			cachedPackageName = AppUtils.getVersionName(getApplicationContext());
		}
		return cachedPackageName;

	}
	
	public boolean isFlagS() {
		return flagS;
	}

	public void setFlagS(boolean flagS) {
		this.flagS = flagS;
	}
	
	/**
	 * The getter and setter share the updateHelper preference key; getLocalUpdateHelper reads a
	 * separate key.
	 */
	public UpdateResponse getUpdateHelper() {
		return UpdateResponsePrefs.loadUpdateResponse(this,"updateHelper");
	}

	public void setUpdateHelper(UpdateResponse helper) {
		UpdateResponsePrefs.saveUpdateResponse(this,"updateHelper", helper);
	}

	public UpdateResponse getLocalUpdateHelper() {
		return UpdateResponsePrefs.loadUpdateResponse(this, "localUpdateHelper");
	}

	public boolean isFlagT() {
		return flagT;
	}

	public void setFlagT(boolean flagT) {
		this.flagT = flagT;
	}

	public void setFlagU(boolean flagU) {
		this.flagU = flagU;
	}
	
	public boolean isFlagU() {
		return flagU;
	}
	
	/**
	 * -1 until setLastDay has stored a value; setLastDay commits synchronously.
	 */
	public int getLastDay() {
		return getSharedPreferences("lastDay",Context.MODE_PRIVATE).getInt("lastDay", -1);
	}

	public void setLastDay(int lastDay) {
		
		getSharedPreferences("lastDay",Context.MODE_PRIVATE).edit().putInt("lastDay", lastDay).commit();
	}
	
	 public void setWallpaperPreviewCallback(WallpaperPreviewActivity.LauncherSnapshot callback) {
		wallpaperPreviewCallback = callback;
	}
	 
	 public WallpaperPreviewActivity.LauncherSnapshot getWallpaperPreviewCallback() {
		return wallpaperPreviewCallback;
	}

	public static boolean isDebugFlag() {
		return sDebugFlag;
	}

	public static void setDebugFlag(boolean debugFlag) {
		sDebugFlag = debugFlag;
	}

	/**
	 * The Launcher itself is never tracked, so finishAllActivities leaves it open; repeats and
	 * calls before initialize2 are ignored.
	 */
	public static void addActivity(Activity activity){
		if(activity instanceof Launcher){
			return;
		}
		if(activities != null && !activities.contains(activity)){
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity){
		if(activities != null){
			activities.remove(activity);
		}
	}

	/**
	 * Finishes each tracked activity, then empties the list, so later calls do nothing until new
	 * ones are added.
	 */
	public static void finishAllActivities(){

		if(activities != null){
			for(Activity activity : activities){
				activity.finish();
			}
			activities.clear();
		}
	}

	public int getLastWidth() {
		return this.lastDay;
	}

	public void setLastWidth(int lastWidth) {
		this.lastDay = lastWidth;
	}

	/**
	 * The application as a Context, for code that has none at hand.
	 */
	public static Context getContext() {
		return getInstance();
	}

	/**
	 * The time onCreate ran, in milliseconds since the epoch.
	 */
	public long getLaunchTime() {
		return launchTime;
	}

	/**
	 * 0 before the first load of the home screen data, 2 while a load runs, 1 once loaded.
	 */
	public int getLoadState() {
		return launcherModel.getLoadState();
	}

	/**
	 * The chosen font, 0 for the system font.
	 */
	public int getFontId() {
		return getSharedPreferences(getPrefsName(), MODE_PRIVATE).getInt("font_id", 0);
	}

	public void setFontId(int fontId) {
		getSharedPreferences(getPrefsName(), MODE_PRIVATE).edit().putInt("font_id", fontId).commit();
	}

	/**
	 * The chosen font's typeface: 1 the bundled light font, 2 the thin one; null for the system
	 * font.
	 */
	public Typeface getFontTypeface() {
		switch (getFontId()) {
		case 1:
			return Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		case 2:
			return Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
		default:
			return null;
		}
	}

	/** The chosen text colour, kept where the font settings read it (AppPref's cur_font_text_color). */
	public void setFontColor(int color) {
		AppPref.getInstance().setCurFontTextColor(color);
	}

	public void setSwitcherActive(boolean active) {
		switcherActive = active;
	}

	public void setSwitcherExpanded(boolean expanded) {
		switcherExpanded = expanded;
	}

	/**
	 * Empties the shared image cache.
	 */
	public void clearImageCache() {
		ImageLoader.getInstance().clearCache();
	}

	/**
	 * Lets go of the cached images once a memory-heavy screen is left.
	 */
	public void releaseMemory() {
		clearImageCache();
		System.gc();
	}

	/**
	 * Leaving the theme store also closes the screens opened from it.
	 */
	public void onThemeExit() {
		finishAllActivities();
	}

	/**
	 * The download manager of the running download service.
	 */
	public void setDownloadManager(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	public void onMarketDestroyed() {
		releaseMemory();
	}

}
