package com.sohu.android.plugin.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the plugin host SDK's session id (not in this tree): a random id made once and
 * kept in the app's preferences.
 */
public class SidHelper {

	private static SidHelper instance;

	private final SharedPreferences preferences;

	private SidHelper(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("steamer_sid", Context.MODE_PRIVATE);
	}

	public static synchronized SidHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SidHelper(context);
		}
		return instance;
	}

	public String getSid() {
		String sid = preferences.getString("sid", null);
		if (sid == null) {
			sid = UUID.randomUUID().toString();
			preferences.edit().putString("sid", sid).commit();
		}
		return sid;
	}
}
