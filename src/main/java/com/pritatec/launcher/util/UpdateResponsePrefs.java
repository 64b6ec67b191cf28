/*
 * Copies an UpdateResponse's fields into a named shared preferences file and rebuilds one from it,
 * so update information outlasts the process. Save and load use the same eleven keys: nine strings
 * and two booleans. Loading when nothing has been saved gives empty strings and false flags.
 */
package com.pritatec.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.update.UpdateResponse;

public class UpdateResponsePrefs {
	
	public static void saveUpdateResponse(Context ctx,String prefsName,UpdateResponse ur){
		// Every key is rewritten on each save. A null string field is stored as null, which
		// putString treats as removing the key, so that field loads back as "".
		SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("new_md5", ur.new_md5);
		editor.putString("origin", ur.origin);
		editor.putString("patch_md5", ur.patch_md5);
		editor.putString("path", ur.path);
		editor.putString("proto_ver", ur.proto_ver);
		editor.putString("size", ur.size);
		editor.putString("target_size", ur.target_size);
		editor.putString("updateLog", ur.updateLog);
		editor.putString("version", ur.version);
		editor.putBoolean("delta", ur.delta);
		editor.putBoolean("hasUpdate", ur.hasUpdate);
		editor.commit();
	}
	
	public static UpdateResponse loadUpdateResponse(Context ctx,String prefsName){
		SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Fields outside the eleven keys keep whatever the constructor sets when given a null
		// argument.
		UpdateResponse ur = new UpdateResponse(null);
		ur.new_md5 = prefs.getString("new_md5", "");
		ur.origin = prefs.getString("origin", "");
		ur.patch_md5 = prefs.getString("patch_md5","");
		ur.path = prefs.getString("path", "");
		ur.proto_ver = prefs.getString("proto_ver","");
		ur.size = prefs.getString("size", "");
		ur.target_size = prefs.getString("target_size", "");
		ur.updateLog = prefs.getString("updateLog","");
		ur.version = prefs.getString("version","");
		ur.delta = prefs.getBoolean("delta", false);
		ur.hasUpdate = prefs.getBoolean("hasUpdate",false);
		return ur;
	}
}
