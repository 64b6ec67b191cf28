/*
 * A lazily created singleton over one private SharedPreferences file; its Editor puts strings and
 * commits synchronously.
 */
package com.sohu.android.plugin.keyvalue;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the plugin host SDK's preference store of values (not in this tree).
 */
class PreferenceStore {

	private static PreferenceStore instance;

	private final SharedPreferences preferences;

	private PreferenceStore(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("steamer_kv", Context.MODE_PRIVATE);
	}

	static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	String getValue(String key) {
		return preferences.getString(key, null);
	}

	Editor edit() {
		return new Editor(preferences.edit());
	}

	/** Puts values and commits them. */
	static class Editor {
		private final SharedPreferences.Editor editor;

		Editor(SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		Editor putValue(String key, String value) {
			editor.putString(key, value);
			return this;
		}

		boolean commit() {
			return editor.commit();
		}
	}
}
