package com.pritatec.launcher.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The installed fonts: the downloaded font files under the theme directory's "fonts" folder and
 * their details. Each change reaches ThemeManager's observers.
 */
public class FontManager {

	private static FontManager instance;
	private final Gson gson = new Gson();

	public static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return LauncherApplication.getContext().getSharedPreferences("fonts", Context.MODE_PRIVATE);
	}

	/** The id of the font in use, or null for the system font. */
	public String getCurrentFont() {
		return LauncherApplication.getContext().getSharedPreferences("font_state", Context.MODE_PRIVATE)
				.getString("current_font", null);
	}

	/** Makes an installed font (or the system font, id "-1") the font in use: ThemeManager's typeface. */
	public void applyFont(String id) {
		boolean system = "-1".equals(id);
		LauncherApplication.getContext().getSharedPreferences("font_state", Context.MODE_PRIVATE).edit()
				.putString("current_font", system ? null : id).apply();
		ThemeManager.getInstance().setTypeface(system ? null : Typeface.createFromFile(getFontFile(id)));
		ThemeManager.getInstance().notifyFontsChanged();
	}

	/** The file of the installed font with the id. */
	public File getFontFile(String id) {
		return new File(FileUtils.themeDir + "/fonts", id + ".ttf");
	}

	/**
	 * Moves a downloaded font file into the fonts folder under its id.
	 * @return 200, or 405 when the file is empty or can't be moved
	 */
	public int installFont(File file, String id) {
		File dest = getFontFile(id);
		dest.getParentFile().mkdirs();
		if (TextUtils.isEmpty(id) || file.length() == 0
				|| (!file.renameTo(dest) && !(dest.delete() && file.renameTo(dest)))) {
			file.delete();
			return 405;
		}
		return 200;
	}

	/** Records an installed font, so that the local font page lists it. */
	public void addFont(TypeFaceInfo info) {
		TypeFaceInfo stored = new TypeFaceInfo();
		stored.id = info.id;
		stored.name = info.name;
		stored.author = info.author;
		stored.file_size = info.file_size;
		prefs().edit().putString(info.id, gson.toJson(stored)).apply();
		ThemeManager.getInstance().notifyFontsChanged();
	}

	/** The installed fonts whose file is still there. */
	public List<TypeFaceInfo> getFonts() {
		List<TypeFaceInfo> fonts = new ArrayList<TypeFaceInfo>();
		for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
			TypeFaceInfo info = gson.fromJson((String) entry.getValue(), TypeFaceInfo.class);
			if (getFontFile(info.id).exists()) {
				fonts.add(info);
			}
		}
		return fonts;
	}

	/** Deletes installed fonts with their files. */
	public void deleteFonts(List<TypeFaceInfo> fonts) {
		SharedPreferences.Editor editor = prefs().edit();
		for (TypeFaceInfo info : fonts) {
			editor.remove(info.id);
			getFontFile(info.id).delete();
		}
		editor.apply();
		ThemeManager.getInstance().notifyFontsChanged();
	}
}
