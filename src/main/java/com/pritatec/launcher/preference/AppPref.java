/*
 * Keeps the launcher's settings in one named preference file, using BasePref's typed get and put
 * calls behind a lazily built singleton. Each setting pairs a getter, which supplies a default
 * when the key is absent, with a putter under the same key string. Some values are stored as text.
 * The new_tag map is a JSON object keyed by url, Reward objects are Gson JSON, and the font colour
 * is a hex string. The JSON tag helpers read the whole map, change one entry and write it all back
 * on each call.
 */
package com.pritatec.launcher.preference;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.Gson;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.Reward;

import java.util.Set;

import org.json.JSONObject;

public class AppPref extends BasePref {
    /**
     * volatile makes the double-checked locking in both getInstance methods publish a fully built
     * instance to other threads.
     */
    private static volatile AppPref mInstance = null;

    private AppPref(Context context, String fileName) {
        super(context, fileName);
    }

    /**
     * Uses the application object as context. The inner call assigns mInstance itself, so its
     * return value is not needed here.
     */
    public static AppPref getInstance() {
        if (mInstance == null) {
            synchronized (AppPref.class) {
                if (mInstance == null) {
                    getInstance(LauncherApplication.getInstance());
                }
            }
        }
        return mInstance;
    }

    /**
     * The context is read only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static AppPref getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppPref.class) {
                if (mInstance == null) {
                    // The file name is the package name with message appended, so a package a.b
                    // gives a.bmessage.
                    String prefName = context.getPackageName() + "message";
                    mInstance = new AppPref(context, prefName);
                }
            }
        }
        return mInstance;
    }

    /**
     * Key strings under which values are saved. Changing one makes values already saved under the
     * old string unreachable.
     */
    public static final String NEW_STYEL_DEFAULT_LAUNCHER_MODE = "sytle_default_launcher";

    public static final String NEW_STYEL_ALLAPPS_BUTTON = "sytle_allApps_button";

    public static final String NEW_SYTEL_WALLPAPER = "sytle_wallpaper";

    public static final String NEW_STYEL_GAME_CENTER = "sytle_game_center";

    public static final String NEW_SYTEL_FOLDERMARKET = "sytle_foldermarket";

    private static final String LAST_TIMES = "last_today";

    private static final String GUIDE_BACKUP = "guide_backup";

    private static final String DEFAULT_LAUNCHER = "default_launcher";

    private static final String HAS_NEW_VERSION = "has_new_version";

    private static final String CURRENT_WALLPAPER_CATEGORY = "wallpaper_category";

    private static final String CURRENT_WALLPAPER_HOT_TAG = "wallpaper_hot_tag";

    private static final String WEATHER_JSON = "weather";

    private static final String WEATHER_JSON_1 = "weather_one";

    private static final String WEATHER_JSON_2 = "weather_two";

    private static final String WEATHER_JSON_3 = "weather_three";

    private static final String WEATHER_JSON_4 = "weather_four";

    private static final String LOGIN_ACCOUNT = "login_account";

    /**
     * 壁纸预览选中的壁纸ID
     **/
    private static final String CHOOSER_WALLPAPER = "chooser_wallpaper";

    /**
     * 当前文本颜色
     **/
    private static final String CURRENT_FONT_TEXT_COLOR = "cur_font_text_color";

    /**
     * 当前文本字体尺寸
     **/
    private static final String CURRENT_FONT_TEXT_SIZE = "cur_font_text_size";

    /**
     * icon纹理缩放大小
     **/
    private static final String ICON_TEXUSRE_WIDTH_SCALE_VALUE = "icon_texusre_width_scale_value";

    private static final String SHOW_NEWS = "show_sohunews";

    /**
     * The caller supplies the fallback used when no default screen was saved.
     */
    public int getDefaultScreens(int defaultNum) {
        return getInt("workspace_default_screen", defaultNum);
    }

    public void putDefaultScreen(int num) {
        putInt("workspace_default_screen", num);
    }

    /**
     * Falls back to Launcher.DEFAULT_SCREEN_COUNT until putScreens has run.
     */
    public int getScreens() {
        return getInt("workspace_screen", Launcher.DEFAULT_SCREEN_COUNT);
    }

    public void putScreens(int num) {
        putInt("workspace_screen", num);
    }

    public void setPushSwitchState(boolean state) {
        putBoolean("push_switch_state", state);
    }

    /**
     * Defaults to true, so push counts as on until it is set false.
     */
    public boolean getPushSwitchState() {
        return getBoolean("push_switch_state", true);
    }

    public void setTestEnviromentalSwitchState(boolean state) {
        putBoolean("test_environmental_switch_state", state);
    }

    /**
     * Also defaults to true when never set.
     */
    public boolean getTestEnviromentalSwitchState() {
        return getBoolean("test_environmental_switch_state", true);
    }

    public void putGuideBackup(boolean guide) {
        putBoolean(GUIDE_BACKUP, guide);
    }

    public boolean getGuideBackup() {
        return getBoolean(GUIDE_BACKUP, false);
    }

    public boolean isLauncherSyncDatabase() {
        return getBoolean("launcher_sync_database", false);
    }

    public void putLauncherSyncDatabase(boolean state) {
        putBoolean("launcher_sync_database", state);
    }

    /**
     * setDefaultLaulncher and isDefaultLauncher share the default_launcher key, which reads false
     * until set.
     */
    public void setDefaultLaulncher(boolean DefaultLaulcher) {
        putBoolean(DEFAULT_LAUNCHER, DefaultLaulcher);
    }

    public boolean isDefaultLauncher() {
        return getBoolean(DEFAULT_LAUNCHER, false);
    }

    public int getPowerState() {
        return getInt("power_sate", 0);
    }

    public void putPowerState(int value) {
        putInt("power_sate", value);
    }

    public boolean getHasNewVersion() {
        return getBoolean(HAS_NEW_VERSION, false);
    }

    public void putHasNewVersion(boolean has) {
        putBoolean(HAS_NEW_VERSION, has);
    }

    /**
     * Returns null when no category was saved.
     */
    public String getWallpaperCategory() {
        String def = null;
        return getString(CURRENT_WALLPAPER_CATEGORY, def);
    }

    public void putWallpaperCategory(String params) {
        putString(CURRENT_WALLPAPER_CATEGORY, params);
    }

    /**
     * Returns null, not an empty set, when no hot tags were saved.
     */
    public Set<String> getWallpaperHotTag() {
        Set<String> def = null;
        return getStringSet(CURRENT_WALLPAPER_HOT_TAG, def);
    }

    public void putWallpaperHotTag(Set<String> params) {
        putStringSet(CURRENT_WALLPAPER_HOT_TAG, params);
    }

    /**
     * Each of the five weather getters defaults to "{}", an empty JSON object, so a caller's JSON
     * parser gets a valid value before anything is saved.
     */
    public String getWeatherJson() {
        return getString(WEATHER_JSON, "{}");
    }

    public void putWeatherJson(String params) {
        putString(WEATHER_JSON, params);
    }

    public String getWeatherJson1() {
        return getString(WEATHER_JSON_1, "{}");
    }

    public void putWeatherJson1(String params) {
        putString(WEATHER_JSON_1, params);
    }

    public String getWeatherJson2() {
        return getString(WEATHER_JSON_2, "{}");
    }

    public void putWeatherJson2(String params) {
        putString(WEATHER_JSON_2, params);
    }

    public String getWeatherJson3() {
        return getString(WEATHER_JSON_3, "{}");
    }

    public void putWeatherJson3(String params) {
        putString(WEATHER_JSON_3, params);
    }

    public String getWeatherJson4() {
        return getString(WEATHER_JSON_4, "{}");
    }

    public void putWeatherJson4(String params) {
        putString(WEATHER_JSON_4, params);
    }

    public long getStartTimes() {
        return getLong("start_times", 0L);
    }

    public void putStartTimes(long times) {
        putLong("start_times", times);
    }

    /**
     * Stores null for the whole new_tag map. The three tag methods treat a null read as no map and
     * start an empty one.
     */
    public void clearNewTag() {
        putString("new_tag", null);
    }

    /**
     * Reports whether a url still counts as new. The first query for a url adds it to the map as
     * true and returns true; later queries return the stored flag. Any parse or JSON error is
     * swallowed and the method returns true. Example: getNewTag(u) gives true, putNewTag(u) stores
     * false, getNewTag(u) then gives false, and resetNewTag(u) makes it true again.
     */
    public boolean getNewTag(String url) {
        String new_tag_json_Str = getString("new_tag", null);
        JSONObject new_tag_json_obj = null;
        boolean base_return = true;
        try {
            if (new_tag_json_Str == null) {
                new_tag_json_obj = new JSONObject();
            } else {
                new_tag_json_obj = new JSONObject(new_tag_json_Str);
            }

            if (new_tag_json_obj.has(url)) {
                base_return = new_tag_json_obj.getBoolean(url);
            } else {
                // Saving here is what lets a later putNewTag find an existing map and store false.
                new_tag_json_obj.put(url, true);
                putString("new_tag", new_tag_json_obj.toString());
            }
        } catch (Exception ex) {
        }
        return base_return;
    }

    /**
     * With no saved map the url is stored as true. With a saved map it is stored as false, even if
     * the url was not in it yet. Errors skip the write and leave the saved map as it was.
     */
    public void putNewTag(String url) {
        String new_tag_json_Str = getString("new_tag", null);
        JSONObject new_tag_json_obj = null;
        try {
            if (new_tag_json_Str == null) {
                new_tag_json_obj = new JSONObject();
                new_tag_json_obj.put(url, true);
            } else {
                new_tag_json_obj = new JSONObject(new_tag_json_Str);
                new_tag_json_obj.put(url, false);
            }
            putString("new_tag", new_tag_json_obj.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * Sets the url's flag to true whether or not a map was saved, creating the map when needed;
     * errors skip the write.
     */
    public void resetNewTag(String url) {
        String new_tag_json_Str = getString("new_tag", null);
        JSONObject new_tag_json_obj = null;
        try {
            if (new_tag_json_Str == null) {
                new_tag_json_obj = new JSONObject();
                new_tag_json_obj.put(url, true);
            } else {
                new_tag_json_obj = new JSONObject(new_tag_json_Str);
                new_tag_json_obj.put(url, true);
            }
            putString("new_tag", new_tag_json_obj.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * Uses the url itself as a key in the same file as the other settings, not in the new_tag map,
     * and defaults to true.
     */
    public boolean getWidgetNewTag(String url) {
        return getBoolean(url, true);
    }

    public void putWidgetNewTag(String url, boolean lable) {
        putBoolean(url, lable);
    }

    /**
     * These city getters return an empty string, not null, when nothing was saved.
     */
    public String getLocateCity() {
        return getString("locate_city", "");
    }

    public String getLocateCityId() {
        return getString("locate_city_id", "");
    }

    public String getShowCityName() {
        return getString("show_city_name", "");
    }

    public void putLocateCity(String city) {
        putString("locate_city", city);
    }

    public void putLocateCityId(String city) {
        putString("locate_city_id", city);
    }

    public void putShowCityName(String city) {
        putString("show_city_name", city);
    }

    public String getChoosenCity() {
        return getString("choosen_city", "");
    }

    public String getChoosenCityId() {
        return getString("choosen_city_id", "");
    }

    public void putChoosenCity(String city) {
        putString("choosen_city", city);
    }

    public void putChoosenCityId(String city) {
        putString("choosen_city_id", city);
    }

    public boolean getRestLauncher() {
        return getBoolean("reset_launcher", false);
    }

    public void putRestLauncher(boolean result) {
        putBoolean("reset_launcher", result);
    }

    /**
     * When the key is missing, the current time is saved first. The first call therefore fixes the
     * value that later calls return until putLastToday replaces it.
     */
    public long getLastToday() {
        if (!contains(LAST_TIMES)) {
            putLastToday(System.currentTimeMillis());
        }
        return getLong(LAST_TIMES, System.currentTimeMillis());
    }

    public void putLastToday(long times) {
        putLong(LAST_TIMES, times);
    }

    public String getLastCity() {
        return getString("last_city", "");
    }

    public void putLastCity(String count) {
        putString("last_city", count);
    }

    public String getLoginAccount() {
        return getString(LOGIN_ACCOUNT, "");
    }

    public void putLoginAccount(String account) {
        putString(LOGIN_ACCOUNT, account);
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getShowNews() {
        return getInt(SHOW_NEWS, 0);
    }

    public void putShowNews(int show) {
        putInt(SHOW_NEWS, show);
    }

    /**
     * Default effect name is none.
     */
    public String getEffectOverview() {
        return getString("effect_overview", "none");
    }

    public void putEffectOverview(String effect) {
        putString("effect_overview", effect);
    }

    /**
     * The default is a drawable resource id.
     */
    public int getChooserWallpaper() {
        return getInt(CHOOSER_WALLPAPER, R.drawable.pre_wallpaper_icon);
    }

    public void putChooserWallpaper(int wallpaper) {
        putInt(CHOOSER_WALLPAPER, wallpaper);
    }

    public int getCurFontTextColor() {
        // The colour is kept as a six-digit hex string. parseColor reads that form as fully
        // opaque, so any alpha given to setCurFontTextColor is lost. The default #FFFFFF reads
        // back as 0xFFFFFFFF.
        String color = getString(CURRENT_FONT_TEXT_COLOR, "#FFFFFF");
        return Color.parseColor(color);
    }

    public void setCurFontTextColor(int color) {
        // Masking keeps only the RGB bits: 0x80FF0000 becomes 0xFF0000 and is saved as #FF0000.
        // %06X pads short values, so 0xFF is saved as #0000FF.
        putString(CURRENT_FONT_TEXT_COLOR, String.format("#%06X", 0xFFFFFF & color));
    }

    public int getCurFontTextSize() {
        return getInt(CURRENT_FONT_TEXT_SIZE, 12);
    }

    public void setCurFontTextSize(int size) {
        putInt(CURRENT_FONT_TEXT_SIZE, size);
    }

    /**
     * Defaults to a scale of 1.0f.
     */
    public float getIconTexusreWidthScaleValue() {
        return getFloat(ICON_TEXUSRE_WIDTH_SCALE_VALUE, 1.0f);
    }

    public void setIconTexusreWidthScaleValue(float value) {
        putFloat(ICON_TEXUSRE_WIDTH_SCALE_VALUE, value);
    }

    /**
     * Saves the Reward as Gson JSON whose keys are its field names. Renaming a Reward field stops
     * older saved values from mapping back onto it.
     */
    public void setReward(Reward reward) {
        this.putString("playing_reward", new Gson().toJson(reward));
    }

    /**
     * Returns null when nothing was saved. Otherwise Gson rebuilds the Reward from the stored
     * JSON, and a malformed string throws.
     */
    public Reward getReward() {
        String json = this.getString("playing_reward", null);
        Reward reward = null;
        if (json != null) {
            reward = new Gson().fromJson(json, Reward.class);
        }
        return reward;
    }

}
