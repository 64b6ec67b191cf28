package com.sohu.newsclient.regist.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for the news kit's device ids (not in this tree): a device id and a SIM id derived
 * from the device's Android id (a random one when it has none).
 */
public class DeviceUuidUtils {

	public static String getGUDID(Context context) {
		return idOf(context, "device");
	}

	public static String getGUSID(Context context) {
		return idOf(context, "sim");
	}

	private static String idOf(Context context, String kind) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			return UUID.randomUUID().toString();
		}
		return UUID.nameUUIDFromBytes((kind + ":" + androidId).getBytes(Charset.forName("UTF-8"))).toString();
	}
}
