/*
 * Gathers file helpers for the launcher's folders on external storage: path constants, existence
 * checks, copy, rename, delete, string read and write, wallpaper download and listing, and bitmap
 * saving. Many helpers catch their own exceptions and report failure only as false, null or
 * nothing, so callers must check the result or the file. downloadFile instead raises a failure
 * when the stored size differs from the expected one.
 */
package com.pritatec.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

public class FileUtils {
	/**
	 * Resolved once at class load, so every path derived below is fixed to the storage root seen
	 * at that moment.
	 */
	public static final String externalStorage = Environment.getExternalStorageDirectory()
			.toString();
	
	public static String appDir = externalStorage + "/MiliLauncher";
	
	public static String wallpaperDownloadDir = appDir + "/wallpaper_download";
	public static String themeDir = appDir + "/theme";
	
	public static String cacheDir = appDir + "/cache";
	public static String imageCacheDir = cacheDir + "/image";
	public static String dataDir = cacheDir + "/data";
	public static String tempDir = cacheDir + "/temp";
	public static String diyDir = appDir + "/diy";
	
	private static final int hashLength = ("kgmp3hash".length() + 32);
	
	public static boolean fileExists(String path) {
		if (path != null && path.length() >= 1) {
			File f = new File(path);
			return f.exists();
		}
		return false;
	}
	
	/**
	 * Deletes depth first, removing a directory's children before the directory itself, because
	 * File.delete removes only empty directories. An empty path returns at once, a missing one is
	 * a no-op, and errors are swallowed.
	 */
	public static void deleteRecursively(String path) {
		if (TextUtils.isEmpty(path))
			return;
		try {
			File f = new File(path);
			if (f != null && f.exists()) {
				if (f.isDirectory()) {
					File[] files = f.listFiles();
					if (files != null) {
						int count = files.length;
						int i = 0;
						while (i < count) {
							deleteRecursively(files[i].getAbsolutePath());
							i++;
						}
					}
				}
			}
			f.delete();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Any flag other than 1 only creates a missing directory and its parents; exceptions are
	 * ignored.
	 */
	public static void prepareDirectory(String path, int flag) {
		try {
			File dir = new File(path);
			if (dir.exists()) {
				// flag 1 recreates an existing directory
				if (flag == 1) {
					// File.delete removes only an empty directory, so a directory with contents
					// survives this step with its files.
					dir.delete();
					dir.mkdirs();
				}
			} else {
				dir.mkdirs();
			}
		} catch (Exception e) {

		}
	}
	
	public static boolean hasFile(String file) {
		boolean exist = false;
		if (!TextUtils.isEmpty(file)) {
			try {
				exist = ((new File(file)).exists());
			} catch (Exception e) {
			}
		}
		return exist;
	}
	
	/**
	 * Returns true only when both paths are non-empty, src exists and renameTo reports success.
	 */
	public static boolean renameFile(String src, String dst) {
		boolean succ = false;
		if (!TextUtils.isEmpty(src)) {
			if (!TextUtils.isEmpty(dst)) {
				try {
					File from = new File(src);
					if ((from != null) && (from.exists())) {
						File to = new File(dst);
						succ = from.renameTo(to);
					}
				} catch (Exception e) {

				}
			}
		}
		return succ;
	}
	
	/**
	 * Copies in 1 KB chunks and overwrites dst, because FileOutputStream truncates it.
	 * Directories, missing sources and any printed I/O error give false.
	 */
	public static boolean copyFile(String src, String dst) {

		if (TextUtils.isEmpty(src)) {
			return false;
		}
		if (TextUtils.isEmpty(dst)) {
			return false;
		}
		File s = new File(src);
		if ((s == null) || s.isDirectory() || (!s.exists()))
			return false;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		try {
			File d = new File(dst);
			if (!d.exists()) {
				d.createNewFile();
			}
			bis = new BufferedInputStream(
					new FileInputStream(s));
			fos = new FileOutputStream(d);
			byte[] buffer = new byte[1024];
			int i = bis.read(buffer);
			while (i != -1) {
				fos.write(buffer, 0, i);
				i = bis.read(buffer);
			}
			fos.flush();
			fos.close();
			// Streams are closed here and again by closeQuietly in finally, so an exception thrown
			// midway still releases them.
			bis.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
			closeQuietly(bis);
		}
		return false;
	}
	
	public static String readFileToString(String filePath) {
		String string = null;
		FileInputStream fis = null;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				fis = new FileInputStream(file);

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int i = fis.read(buffer);
				while (i != -1) {
					bos.write(buffer, 0, i);
					i = fis.read(buffer);
				}
				// Decodes with the platform default charset; a missing file or a read error yields
				// null instead.
				String content = bos.toString();
				bos.close();
				fis.close();
				return content;
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		} finally {
			closeQuietly(fis);
		}
		return string;
	}

	/**
	 * Creates missing parent folders, then truncates the file and writes the string's bytes in the
	 * default charset; I/O errors are dropped silently.
	 */
	public static void writeStringToFile(String string, String filePath) {
		FileOutputStream fos = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				File parent = new File(file.getParent());
				parent.mkdirs();
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			fos.write(string.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {

		} catch (IOException e) {
		} finally {
			closeQuietly(fos);
		}
	}

	public static String getWallpaperPath(String wallpaperName) {
		String wallpaperPath = FileUtils.wallpaperDownloadDir + "/"
				+ wallpaperName;
		File wallpaperFile = new File(wallpaperPath);
		if (wallpaperFile.exists()) {
			return wallpaperFile.getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * Rebuilds src from a copy: /x/a.db is copied to /x/a.db_temp, the original is deleted and the
	 * copy is renamed back. If the copy fails, src is left untouched.
	 */
	public static void replaceWithTemp(String src) {
		String temp = src + "_temp";
		if (!copyFile(src, temp)) {
			return;
		}
		deleteRecursively(src);
		renameFile(temp, src);
	}

	/**
	 * Updates the modification time without changing content. In rwd mode each content write goes
	 * synchronously to storage, and the first byte is read and written back at offset 0. An empty
	 * file has no byte to rewrite, so setLastModified is used instead.
	 */
	public static void syncFile(File src) {
		RandomAccessFile file = null;
		if (src.exists()) {
			try {
				file = new RandomAccessFile(src, "rwd");
				int i = file.read();
				file.seek(0L);
				if (i != -1) {
					file.write(i);
				} else {
					src.setLastModified(System.currentTimeMillis());
				}
				file.close();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(file);
			}
		}
	}

	/**
	 * Streams is into the wallpaper download folder under filename, reading it to its end without
	 * closing it. Nothing happens when storage is not mounted.
	 */
	public static void downloadFile(String filename, InputStream is,
			long totalSize) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = null;
			file = new File(FileUtils.wallpaperDownloadDir);
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(FileUtils.wallpaperDownloadDir + "/" + filename);
			FileOutputStream fos = null;
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int i = 0;
				while ((i = is.read(buffer)) != -1) {
					fos.write(buffer, 0, i);
				}
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// A failed write removes the partial file, so its length is 0 and the size check
				// below fails unless totalSize is 0.
				file.delete();
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Runs on every path. With totalSize 2048 and only 1024 bytes written, the file is
				// marked for deletion at exit and an undeclared checked Exception reaches the
				// caller.
				if (file.length() != totalSize) {
					file.deleteOnExit();
					throw sneakyThrow(new Exception("download failure"));
				}
			}
		}
	}

	public static ArrayList<String> listWallpaperFiles() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File wallpaperDir = new File(FileUtils.wallpaperDownloadDir);
			ArrayList<String> list = new ArrayList<String>(0);
			if (wallpaperDir.exists()) {
				File[] files = wallpaperDir.listFiles();
				if (files.length > 0) {
					// Sorts newest first by modification time. The method returns an empty list
					// when storage is unmounted or the folder is missing.
					Arrays.sort(files, new LastModifiedComparator());
					for (int i = 0; i < files.length; i++) {
						File f = files[i];
						list.add(f.getAbsolutePath());
					}
				}
			}
			return list;
		} else {
			return new ArrayList<String>(0);
		}

	}

	/**
	 * Writes the bitmap as a JPEG to the path, creating the folders on the way. Failures are
	 * printed and leave no file.
	 */
	public static void saveBitmap(String path, Bitmap bitmap) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Asks the media scanner to pick up a newly written file. */
	public static void notifyMediaScanner(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	/**
	 * Accepts null and drops IOException, so finally blocks can close streams already closed in
	 * the try.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	// Throws a checked exception without declaring it in the method signature.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception passes through unchanged. The
		// RuntimeException return type only lets callers write throw sneakyThrow(...) so the
		// compiler sees that path end.
		throw (T) thrown;
	}
}
