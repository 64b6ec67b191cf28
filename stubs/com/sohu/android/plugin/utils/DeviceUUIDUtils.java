package com.sohu.android.plugin.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for the plugin host SDK's device id (not in this tree): derived from the device's
 * Android id, a random one when it has none.
 */
public class DeviceUUIDUtils {

	public static String getGUDID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			return UUID.randomUUID().toString();
		}
		return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
	}
}
