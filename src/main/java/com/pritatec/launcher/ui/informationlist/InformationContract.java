/*
 * Content URIs for the history and favorite tables; BaseColumns adds the _id column that is used
 * to order favorites.
 */
package com.pritatec.launcher.ui.informationlist;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 资讯历史记录与收藏的 Uri
 */
public interface InformationContract extends BaseColumns {

	public static final Uri historyUri = Uri.parse("content://com.pritatec.launcher.information_/history");
	public static final Uri favoriteUri = Uri.parse("content://com.pritatec.launcher.information_/favorite");

}
