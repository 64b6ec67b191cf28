package com.pritatec.launcher.homepage;

import android.content.Context;

import com.pritatec.launcher.LauncherApplication;

/** Whether the user has unread messages of a kind (0: wallpaper community messages). */
public class MessageHelper {

	public static boolean checkHasMessage(int type) {
		return LauncherApplication.getContext().getSharedPreferences("messages", Context.MODE_PRIVATE)
				.getBoolean("has_message_" + type, false);
	}
}
