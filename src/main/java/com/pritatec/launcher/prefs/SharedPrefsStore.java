/*
 * Base for preference stores: it holds a context and a file name, opens the private
 * SharedPreferences file on each call, and commits every put at once, returning whether the write
 * succeeded.
 */
package com.pritatec.launcher.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefsStore {
	private Context context ;
	private String prefsName;
	private int mode;
	
	public SharedPrefsStore(Context context,String prefsName)
	{
	   this.context=context;
	   this.prefsName=prefsName;
	   this.mode=Context.MODE_PRIVATE;
	}

	/**
	 * Fetched on every call instead of being kept in a field.
	 */
	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(this.prefsName, this.mode);
	 }
	
	public String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
	   return getPreferences().getBoolean(key, defValue);
    }  
    
    public boolean putString(String key,String value)
    {
    	// commit writes before returning and gives false if the write fails.
    	return getPreferences().edit().putString(key, value).commit();
    }
    
    public boolean putInt(String key,int value)
    {
    	return getPreferences().edit().putInt(key, value).commit();
    }
    
    public boolean putBoolean(String key,boolean value)
    {
    	return getPreferences().edit().putBoolean(key, value).commit();
    }

}
