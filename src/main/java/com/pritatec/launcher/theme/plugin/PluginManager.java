package com.pritatec.launcher.theme.plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The one home of the installed themes: the theme packages unpacked under the theme directory,
 * installing, adding, deleting and applying them, the theme entity handed over by intent, and the
 * current theme's drawables and font colour. Observers hear of every change of the list.
 */
public class PluginManager extends Observable {

	/** Result codes of installTheme, as the download service reports them. */
	public static final int RESULT_OK = 200;
	public static final int RESULT_FAILED = 405;

	private static final String PREFS = "theme_plugins";
	private static final String KEY_CURRENT = "current_theme";
	private static final String MANIFEST = "manifest.xml";

	private static PluginManager instance;

	private final Gson gson = new Gson();
	/** The theme entity last handed over by intent (the plugin host's own theme), or null. */
	private ThemeEntity themeEntity;

	private PluginManager() {
	}

	public static PluginManager getInstance() {
		if (instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return LauncherApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private void changed() {
		setChanged();
		notifyObservers();
	}

	/** Takes the theme entity an intent carries under "theme_entity"; observers hear of it when notify is set. */
	public void handleIntent(Intent intent, boolean notify) {
		if (intent == null) {
			return;
		}
		ThemeEntity entity = intent.getParcelableExtra("theme_entity");
		if (entity != null) {
			themeEntity = entity;
			if (notify) {
				changed();
			}
		}
	}

	/** Puts the current theme entity into an intent that opens the theme store. */
	public void prepareIntent(Intent intent) {
		if (themeEntity != null) {
			intent.putExtra("theme_entity", themeEntity);
		}
	}

	/** Tells the observers to read the installed themes again. */
	public void refresh() {
		changed();
	}

	/** Whether the handed-over theme entity is a default theme, listed after the built-in one and never deleted. */
	public boolean hasExtraDefaultTheme() {
		return themeEntity != null && themeEntity.isDefault && themeEntity.enabled;
	}

	/** Whether a theme plugin is applied, whose font then stands beside the system font. */
	public boolean isPluginEnabled() {
		return getCurrentTheme() != null && ThemeLoader.getInstance().getThemeInfo() != null;
	}

	/** The applied theme's font colour, or -1 when it names none. */
	public int getFontColor() {
		if (isPluginEnabled()) {
			ThemeInfo info = ThemeLoader.getInstance().getThemeInfo();
			if (info.color != 0) {
				return info.color;
			}
		}
		return -1;
	}

	/** The current theme's drawable for one of the app's drawable ids: the loaded plugin's own, else the app's. */
	@SuppressWarnings("deprecation")
	public Drawable getDrawable(int resId) {
		Resources res = LauncherApplication.getContext().getResources();
		Application plugin = PluginLoader.getInstance().getApplication();
		if (plugin != null) {
			Resources pluginRes = plugin.getResources();
			int id = pluginRes.getIdentifier(res.getResourceEntryName(resId), "drawable", plugin.getPackageName());
			if (id != 0) {
				return pluginRes.getDrawable(id);
			}
		}
		return res.getDrawable(resId);
	}

	/** The package name of the applied theme, or null for the built-in one. */
	public String getCurrentTheme() {
		return prefs().getString(KEY_CURRENT, null);
	}

	/**
	 * Unpacks a downloaded theme package (a zip holding manifest.xml and its plugin files) into the
	 * theme directory under its package name.
	 * @return RESULT_OK, or RESULT_FAILED when the file is no theme package
	 */
	public int installTheme(File file, String packageName) {
		if (TextUtils.isEmpty(packageName) || file == null || !file.exists()) {
			return RESULT_FAILED;
		}
		File dir = new File(FileUtils.themeDir, packageName);
		FileUtils.deleteRecursively(dir.getPath());
		dir.mkdirs();
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(file));
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					copy(in, new FileOutputStream(out));
				}
			}
		} catch (IOException e) {
			return RESULT_FAILED;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		if (!new File(dir, MANIFEST).exists()) {
			FileUtils.deleteRecursively(dir.getPath());
			return RESULT_FAILED;
		}
		return RESULT_OK;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
	}

	/** Records an installed theme of the store, so that the local pages list it. */
	public void addTheme(com.pritatec.launcher.theme.model.ThemeInfo info) {
		com.pritatec.launcher.theme.model.ThemeInfo stored = new com.pritatec.launcher.theme.model.ThemeInfo();
		stored.id = info.id;
		stored.topicId = info.topicId;
		stored.name = info.name;
		stored.packageName = info.packageName;
		stored.downloadUrl = info.downloadUrl;
		prefs().edit().putString("theme_" + info.packageName, gson.toJson(stored)).apply();
		changed();
	}

	/** Deletes installed themes by package name; the applied theme is never deleted. */
	public void deleteThemes(List<String> packageNames) {
		String current = getCurrentTheme();
		SharedPreferences.Editor editor = prefs().edit();
		for (String packageName : packageNames) {
			if (TextUtils.isEmpty(packageName) || packageName.equals(current)) {
				continue;
			}
			editor.remove("theme_" + packageName);
			FileUtils.deleteRecursively(new File(FileUtils.themeDir, packageName).getPath());
		}
		editor.apply();
		changed();
	}

	/**
	 * The themes on the device: the built-in theme first (id -1), then the handed-over default
	 * theme if there is one, then the installed themes whose package is still unpacked.
	 */
	public List<com.pritatec.launcher.theme.model.ThemeInfo> getThemes() {
		String current = getCurrentTheme();
		List<com.pritatec.launcher.theme.model.ThemeInfo> themes = new ArrayList<com.pritatec.launcher.theme.model.ThemeInfo>();
		com.pritatec.launcher.theme.model.ThemeInfo builtIn = new com.pritatec.launcher.theme.model.ThemeInfo();
		builtIn.id = -1;
		builtIn.name = LauncherApplication.getContext().getString(R.string.default_theme_name);
		builtIn.isInUse = current == null;
		themes.add(builtIn);
		if (hasExtraDefaultTheme()) {
			com.pritatec.launcher.theme.model.ThemeInfo extra = new com.pritatec.launcher.theme.model.ThemeInfo();
			extra.id = -1;
			extra.name = themeEntity.name;
			themes.add(extra);
		}
		for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
			if (!entry.getKey().startsWith("theme_")) {
				continue;
			}
			com.pritatec.launcher.theme.model.ThemeInfo info = gson.fromJson((String) entry.getValue(),
					com.pritatec.launcher.theme.model.ThemeInfo.class);
			if (new File(new File(FileUtils.themeDir, info.packageName), MANIFEST).exists()) {
				info.isInUse = info.packageName.equals(current);
				themes.add(info);
			}
		}
		return themes;
	}

	/**
	 * Applies an installed theme, or the built-in one for a null package: its manifest goes into
	 * the app's theme directory and ThemeLoader hands its first plugin to PluginLoader.
	 */
	public void applyTheme(String packageName) {
		File appThemeDir = LauncherApplication.getContext().getDir("theme", Context.MODE_PRIVATE);
		new File(appThemeDir, "theme.apk").delete();
		File manifest = new File(appThemeDir, MANIFEST);
		manifest.delete();
		if (packageName == null) {
			prefs().edit().remove(KEY_CURRENT).apply();
			changed();
			return;
		}
		File source = new File(new File(FileUtils.themeDir, packageName), MANIFEST);
		if (!FileUtils.copyFile(source.getPath(), manifest.getPath())) {
			prefs().edit().remove(KEY_CURRENT).apply();
			changed();
			return;
		}
		prefs().edit().putString(KEY_CURRENT, packageName).apply();
		ThemeLoader loader = ThemeLoader.getInstance();
		loader.applyTheme();
		ThemeInfo info = loader.getThemeInfo();
		if (info != null && info.plugins != null && !info.plugins.isEmpty()) {
			PluginLoader pluginLoader = PluginLoader.getInstance();
			pluginLoader.setTheme(info.plugins.get(0), true);
			pluginLoader.loadThemeApplication();
		}
		changed();
	}
}
