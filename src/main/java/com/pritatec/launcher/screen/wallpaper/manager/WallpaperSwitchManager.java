package com.pritatec.launcher.screen.wallpaper.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritatec.launcher.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored settings of the wallpaper auto-switch: on or off, where it switches (home screen,
 * lock screen, on unlock), what it switches through (all wallpapers, type 0, or the user's picked
 * photos, type 1), how often and in which order.
 */
public class WallpaperSwitchManager {
    /** The switch interval, in hours, of each choice of R.array.wallpaper_poll_rate_popup. */
    public static final int[] WALLPAPER_SWITCH_RATE_TYPE_DAY_ARRAY = {1, 24, 24 * 7};
    public static final int WALLPAPER_SWITCH_ORDER_TYPE_NORMAL = 0;
    public static final int WALLPAPER_SWITCH_ORDER_TYPE_RAND = 1;

    private static final String PREFS = "wallpaper_switch";

    private Context context;
    private final SharedPreferences prefs;

    public WallpaperSwitchManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Lets go of the screen it was made for. */
    public void release() {
        context = null;
    }

    public boolean isSwitchEnabled() {
        return prefs.getBoolean("switch_enabled", false);
    }

    public void setSwitchEnabled(boolean enabled) {
        prefs.edit().putBoolean("switch_enabled", enabled).apply();
    }

    public boolean isLauncherSwitchEnabled() {
        return prefs.getBoolean("launcher_enabled", true);
    }

    public void setLauncherSwitchEnabled(boolean enabled) {
        prefs.edit().putBoolean("launcher_enabled", enabled).apply();
    }

    public boolean isLockscreenSwitchEnabled() {
        return prefs.getBoolean("lockscreen_enabled", false);
    }

    public void setLockscreenSwitchEnabled(boolean enabled) {
        prefs.edit().putBoolean("lockscreen_enabled", enabled).apply();
    }

    public boolean isUnlockSwitchEnabled() {
        return prefs.getBoolean("unlock_enabled", false);
    }

    public void setUnlockSwitchEnabled(boolean enabled) {
        prefs.edit().putBoolean("unlock_enabled", enabled).apply();
    }

    /** 0 all wallpapers, 1 the user's picked photos. */
    public int getSwitchType() {
        return prefs.getInt("switch_type", 0);
    }

    public void setSwitchType(int type) {
        prefs.edit().putInt("switch_type", type).apply();
    }

    /** The interval in hours. */
    public int getSwitchRate() {
        return prefs.getInt("switch_rate", WALLPAPER_SWITCH_RATE_TYPE_DAY_ARRAY[1]);
    }

    public void setSwitchRate(int hours) {
        prefs.edit().putInt("switch_rate", hours).apply();
    }

    /** The label of an interval, as the rate choices name it. */
    public String getRateLabel(int hours) {
        String[] labels = context.getResources().getStringArray(R.array.wallpaper_poll_rate_popup);
        for (int i = 0; i < WALLPAPER_SWITCH_RATE_TYPE_DAY_ARRAY.length && i < labels.length; i++) {
            if (WALLPAPER_SWITCH_RATE_TYPE_DAY_ARRAY[i] == hours) {
                return labels[i];
            }
        }
        return labels[1];
    }

    public int getOrderType() {
        return prefs.getInt("order_type", WALLPAPER_SWITCH_ORDER_TYPE_NORMAL);
    }

    public void setOrderType(int type) {
        prefs.edit().putInt("order_type", type).apply();
    }

    /** The paths of the photos the user picked, in order. */
    public List<String> getUserWallpapers() {
        List<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(prefs.getString("user_wallpapers", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // a broken entry counts as none picked
        }
        return list;
    }

    public void setUserWallpapers(List<String> paths) {
        prefs.edit().putString("user_wallpapers", new JSONArray(paths).toString()).apply();
    }
}
