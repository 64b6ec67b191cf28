package com.sohu.android.plugin.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the plugin host SDK's network type (not in this tree): the active network's
 * {@link ConnectivityManager} type, -1 when there is none.
 */
public class NetWorkUtils {

	public static int getNetWorkType(ConnectivityManager cm) {
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}
}
