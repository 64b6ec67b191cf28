package com.sohu.android.plugin.keyvalue;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the plugin host SDK's shared store of values (not in this tree): a properties
 * file on external storage that the apps of the device share; putValue collects, save writes.
 */
class KeyValueSyncWriter {

	private final File file = new File(Environment.getExternalStorageDirectory(), ".steamer/kv.properties");
	private final Properties properties = new Properties();

	KeyValueSyncWriter() {
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException ignored) {
			}
		}
	}

	String getValue(String key) {
		return properties.getProperty(key);
	}

	void putValue(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
	}

	void save() {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException ignored) {
		}
	}
}
