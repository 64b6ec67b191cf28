/*
 * Creates the launcher's folder tree on external storage when it is mounted. Each missing path is
 * made and existing ones are left untouched, because flag 0 never recreates.
 */
package com.pritatec.launcher.util;

import android.os.Environment;

public class DirectoryInitializer {
	public static void ensureDirectories() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ensureDirectory(FileUtils.appDir);
			ensureDirectory(FileUtils.wallpaperDownloadDir);
			ensureDirectory(FileUtils.cacheDir);
			ensureDirectory(FileUtils.imageCacheDir);
			ensureDirectory(FileUtils.dataDir);
			ensureDirectory(FileUtils.tempDir);
		}
	}
	
	private static void ensureDirectory(String path) {
		if (!FileUtils.hasFile(path)) {
			FileUtils.prepareDirectory(path, 0);
		}
	}
}
