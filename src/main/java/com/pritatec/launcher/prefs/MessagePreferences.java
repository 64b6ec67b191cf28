/*
 * Keeps launcher flags, city names, cached weather strings, workspace screen numbers and a JSON
 * map of new-item tags in one preferences file, under fixed keys. getPreferences creates the
 * single instance lazily with double-checked locking, using the application instance and the
 * package name plus "message" as the file name. Every setter commits at once through
 * SharedPrefsStore.
 */
package com.pritatec.launcher.prefs;

import android.content.Context;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class MessagePreferences extends SharedPrefsStore {
	/**
	 * volatile is needed so double-checked locking never hands out a half-built instance.
	 */
	private static volatile MessagePreferences instance=null;
    private MessagePreferences(Context appContext,String prefsName){
    	super(appContext,prefsName);
    }
    
    public static MessagePreferences getPreferences() {
      // The outer check skips the lock once the instance exists; the inner one covers a thread
      // that built it while this one waited.
      if ( instance == null ) {
 	    synchronized ( MessagePreferences.class ) {
 	      if ( instance == null ) {
 	        Context appContext=LauncherApplication.getInstance();
 	        String prefsName=appContext.getPackageName()+"message";
 		instance=new MessagePreferences(appContext, prefsName);		
 	      }
 	    }
      }
      return instance;
    }
    
    public void setHasNewVersion(boolean hasNew){
    	putBoolean("has_new_version", hasNew);
    }
    
    public boolean hasNewVersion(){
    	return getBoolean("has_new_version", false);
    }
    
    public void setLocateCity(String cityName){
    	putString("locate_city", cityName);
    }
    
    public String getLocateCity(){
    	return getString("locate_city","");
    }
    public void setChoosenCity(String cityName){
    	putString("choosen_city", cityName);
    }
    
    public String getChoosenCity(){
    	return getString("choosen_city","");
    }
    
   public void setWeather(String weather){
       putString("weather", weather);
    }
    
    public String getWeather(){
    	// The weather getters default to "{}", an empty JSON object string.
    	return getString("weather", "{}");
    }
    
    public void setWeatherOne(String weatherOne){
         putString("weather_one", weatherOne);
     }
     
     public String getWeatherOne(){
     	return getString("weather_one", "{}");
     }
     
    public void setWeatherTwo(String weatherTwo){
         putString("weather_two", weatherTwo);
     }
     
     public String getWeatherTwo(){
     	return getString("weather_two", "{}");
     }
    
    public void setShowCityName(String city){
        putString("show_city_name", city);
     }

	public void setEffectOverview(String effect)
	{
		putString("effect_overview", effect);
	}

	public String getEffectOverview()
	{
		return getString("effect_overview", "none");
	}

	public void setWorkspaceScreen(int index)
	{
		putInt("workspace_screen",index);
	}

	public int getWorkspaceScreen()
	{
		// With nothing stored, Launcher.defaultScreen is returned.
		return  getInt("workspace_screen", Launcher.defaultScreen);
	}


	public void setWorkspaceDefaultScreen(int index)
	{
		putInt("workspace_default_screen",index);
	}

	public int getWorkspaceDefaultScreen(int defValue)
	{
		return  getInt("workspace_default_screen", defValue);
	}

	public boolean isDefaultLauncher()
	{
		return  getBoolean("default_launcher", false);
	}

	public void setDefaultLauncher(boolean isDefault)
	{
		 putBoolean("default_launcher",isDefault);
	}
	
	public void setChooserWallpaper(int drawableResId)
	{
		 putInt("chooser_wallpaper",drawableResId);
	}

	/**
	 * With no stored map, a new map is made. Either way the tag is set to false. A JSON error
	 * is swallowed and nothing is written.
	 */
	public void markNewTag(String tag)
	{
		JSONObject jo=null;
		String json = getString("new_tag", null);
		try
		{
			if(json==null)
			{
				jo = new JSONObject();
				jo.put(tag, false);
			}
			else
			{
				jo = new JSONObject(json);
				jo.put(tag, false);
			}

			putString("new_tag", jo.toString());
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * A tag not in the map reports true and is stored as true, so it stays new until markNewTag
	 * sets it false. For example, the first check of "themes" returns true and stores
	 * {"themes":true}; after markNewTag("themes") it returns false. A JSON error returns true.
	 */
	public boolean isNewTag(String tag)
	{
		boolean isNewTag = true;
		JSONObject json=null;
		String jsonStr = getString("new_tag", null);
		try
		{
			if(jsonStr==null)
			{
				json = new JSONObject();
			}
			else
			{
				json = new JSONObject(jsonStr);
			}

			if(json.has(tag)){
				isNewTag = json.getBoolean(tag);
			}else{
				json.put(tag, isNewTag);
				putString("new_tag", json.toString());
			}
		}
		catch (Exception e)
		{
		}

		return isNewTag;
	}
}
