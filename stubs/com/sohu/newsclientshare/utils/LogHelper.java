package com.sohu.newsclientshare.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the news/share kit's click statistics (not in this tree): the news server it
 * reports to isn't here, so a click is only written to the log.
 */
public class LogHelper {

	public static void uploadClkLog(Context context, String channelId, String contentUrl, String page,
			String item, String p1) {
		Log.i("LogHelper", "click " + page + "/" + item + " " + contentUrl);
	}
}
