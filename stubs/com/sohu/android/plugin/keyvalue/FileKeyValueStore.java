package com.sohu.android.plugin.keyvalue;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the plugin host SDK's file store of values (not in this tree): a properties file
 * in the app's files folder.
 */
class FileKeyValueStore {

	private static File file(Context context) {
		return new File(context.getFilesDir(), "steamer_kv.properties");
	}

	private static Properties load(File file) {
		Properties properties = new Properties();
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException ignored) {
			}
		}
		return properties;
	}

	static synchronized String getValue(Context context, String key) {
		return load(file(context)).getProperty(key);
	}

	static synchronized void putValue(Context context, String key, String value) {
		File file = file(context);
		Properties properties = load(file);
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException ignored) {
		}
	}
}
