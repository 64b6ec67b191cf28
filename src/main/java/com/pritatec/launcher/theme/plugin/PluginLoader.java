/*
 * Loads theme.apk from the app's private theme directory and builds its Application.
 * loadThemeApplication reaches the launcher's own LoadedApk by reflection and temporarily swaps in
 * four things: a DexClassLoader for the APK, a cleared application, the ThemeApplication class
 * name, and Resources over the APK's assets. It then calls makeApplication and restores every
 * swapped value. setTheme records the chosen plugin and can first copy its APK into place.
 */
package com.pritatec.launcher.theme.plugin;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.util.FileUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

public class PluginLoader {
	
	private static PluginLoader instance;
	
	private ClassLoader classLoader;
	private PluginEntry theme;
	private Application application;
	
	private PluginLoader(){}
	
	public static PluginLoader getInstance() {
		if (instance == null) {
			instance = new PluginLoader();
		}
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	public Application loadThemeApplication(){
		Context context = LauncherApplication.getContext();
		
		// File absorbs the leading slash in the child name, so this resolves to theme.apk inside
		// the theme directory.
		String apkPath = new File(context.getDir("theme", Context.MODE_PRIVATE), "/theme.apk").getPath();
		if (!new File(apkPath).exists()) {
			// Without an APK, nothing is touched and null is returned.
			return null;
		}
		String currApplicationName = context.getPackageName();
		try {
			// 1、获取ActivityThread对象
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			// 获取方法
			Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
			currentActivityThreadMethod.setAccessible(true);
			Object activityThread = currentActivityThreadMethod.invoke(null);
			
			// 2、获取loadedApk对象,获得当前application
			// 获取字段
			Field mPackagesField = activityThreadClass.getDeclaredField("mPackages");
			mPackagesField.setAccessible(true);
			// 获取键值对
			Map mPackages = (Map)mPackagesField.get(activityThread);
			// mPackages maps package names to weak references of LoadedApk. A missing entry throws
			// here and ends in the catch below.
			WeakReference loadedApkWeakReference = (WeakReference)mPackages.get(currApplicationName);
			Object loadedApk = loadedApkWeakReference.get();
			Class loadeApkClass = Class.forName("android.app.LoadedApk");
			
			// 3、用自定义的classloader来装载这个apk
			// 获取字段
			Field mClassLoaderField = loadeApkClass.getDeclaredField("mClassLoader");
			mClassLoaderField.setAccessible(true);
			ClassLoader mClassLoader = (ClassLoader)mClassLoaderField.get(loadedApk);
			// new classloader
			String optDexOutputPath = getDexDir(context, apkPath);
			// With the launcher's loader as parent, classes resolve there first and then in the
			// theme APK.
			classLoader = new DexClassLoader(apkPath, optDexOutputPath, null, mClassLoader);
			// set classloader
			mClassLoaderField.set(loadedApk, classLoader);
			
			// 4、获取application
			// 保存原来的application
			Field mApplicationField = loadeApkClass.getDeclaredField("mApplication");
			mApplicationField.setAccessible(true);
			Application currApplication = (Application) mApplicationField.get(loadedApk);
			// 设置application 为null
			mApplicationField.set(loadedApk, null);

			// 替换applicationInfo
			Field mApplicationInfoField = loadeApkClass.getDeclaredField("mApplicationInfo");
			mApplicationInfoField.setAccessible(true);
			ApplicationInfo applicationInfo = (ApplicationInfo) mApplicationInfoField.get(loadedApk);
			String _className = applicationInfo.className;
			// makeApplication instantiates the class named here, loading it through the swapped
			// class loader.
			applicationInfo.className = "com.pritatec.launcher.theme.plugin.ThemeApplication";
			
			// RedirectResource
			AssetManager assetManager = AssetManager.class.newInstance();
			Method m = assetManager.getClass().getMethod("addAssetPath", String.class);
			m.invoke(assetManager, apkPath);
			// copy origin app resources config
			Resources resources = new Resources(assetManager, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
			Field mResourcesField = loadeApkClass.getDeclaredField("mResources");
			mResourcesField.setAccessible(true);
			mResourcesField.set(loadedApk, resources);
			
			// makeApplication
			Method makeApplicationMethod = loadeApkClass.getDeclaredMethod("makeApplication", boolean.class, Instrumentation.class);
			makeApplicationMethod.setAccessible(true);
			try {
				// With a null Instrumentation, makeApplication does not call onCreate, so it is
				// called on the next line.
				application = (Application) makeApplicationMethod.invoke(loadedApk, false, null);
				application.onCreate();
			} finally {
				// 还原数据
				mClassLoaderField.set(loadedApk, mClassLoader);
				mApplicationField.set(loadedApk, currApplication);
				mResourcesField.set(loadedApk, context.getResources());
				applicationInfo.className = _className;
			}
		} catch (Exception ex) {
			// Reflection failures are only printed. The result is then whatever an earlier call
			// stored, or null.
			ex.printStackTrace();
		}
		return application;
	}
	
	/** The loaded theme plugin's application, or null while no plugin is loaded. */
	public Application getApplication() {
		return application;
	}

	private String getDexDir(Context context, String apkPath) {
		String optDexOutputPath = null;
		String lowerCaseFileName = apkPath.toLowerCase(Locale.getDefault());
		// Example: <theme dir>/theme.apk gives filename /theme (from the last slash up to the last
		// dot). The result is the dex directory path plus /theme/.
		if (lowerCaseFileName.endsWith(".apk")) {
			String filename = lowerCaseFileName.substring(lowerCaseFileName.lastIndexOf("/"),
					lowerCaseFileName.lastIndexOf("."));
			String etcdir = context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath() + filename + "/";
			optDexOutputPath = etcdir;
		}
		File file = new File(optDexOutputPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return optDexOutputPath;
	}
	
	public void setTheme(PluginEntry plugin, boolean update) {
		// With update true, an existing theme.apk is deleted and replaced by a copy of the
		// plugin's file. ThemeLoader passes false and uses the APK already there.
		theme = plugin;
		if (update) {
			Context context = LauncherApplication.getContext();
			File dest = new File(context.getDir("theme", Context.MODE_PRIVATE), "/theme.apk");
			if (dest.exists()) {
				dest.delete();
			}
			FileUtils.copyFile(plugin.getPath(), dest.getPath());
		}
	}
	
}
