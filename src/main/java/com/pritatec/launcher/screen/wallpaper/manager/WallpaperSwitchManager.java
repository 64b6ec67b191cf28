package com.pritatec.launcher.screen.wallpaper.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.wallpaper.WallpaperModel;
import com.pritatec.launcher.screen.wallpaper.WallpaperSetter;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The stored settings of the wallpaper auto-switch: on or off, where it switches (home screen,
 * lock screen, on unlock), what it switches through (all wallpapers, type 0, or the user's picked
 * photos, type 1), how often and in which order; it sets the alarm that switches the wallpaper and
 * makes each switch.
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

    /** While the switch is on, an alarm switches the wallpaper every stored interval; off cancels it. */
    public void schedule() {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0,
                new Intent(context, WallpaperSwitchReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (isSwitchEnabled()) {
            long interval = getSwitchRate() * AlarmManager.INTERVAL_HOUR;
            alarm.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pending);
        } else {
            alarm.cancel(pending);
        }
    }

    /**
     * Sets the next wallpaper of the stored sources (the picked photos, or the built-in and
     * downloaded wallpapers) in the stored order, the one after the last or any other one, on the
     * home screen and on the lock screen as their options say.
     */
    public void switchWallpaper() {
        List<String> sources = getSwitchType() == 1 ? getUserWallpapers()
                : new ArrayList<String>(WallpaperModel.getInstance().getWallpapers());
        // the wallpaper library's entry is no wallpaper
        sources.remove("local_wallpaper");
        if (!isSwitchEnabled() || !isLauncherSwitchEnabled() && !isLockscreenSwitchEnabled() || sources.isEmpty()) {
            return;
        }
        int last = prefs.getInt("switch_index", -1);
        int next = (last + 1) % sources.size();
        if (getOrderType() == WALLPAPER_SWITCH_ORDER_TYPE_RAND) {
            next = new Random().nextInt(sources.size());
            if (next == last) {
                next = (next + 1) % sources.size();
            }
        }
        prefs.edit().putInt("switch_index", next).apply();
        String source = sources.get(next);
        WallpaperSetter setter = source.startsWith("default_wallpaper")
                ? new WallpaperSetter(context, context.getResources().getIdentifier(source, "drawable", context.getPackageName()))
                : new WallpaperSetter(context, source);
        setter.setWhich((isLauncherSwitchEnabled() ? WallpaperManager.FLAG_SYSTEM : 0)
                | (isLockscreenSwitchEnabled() ? WallpaperManager.FLAG_LOCK : 0));
        new Thread(setter).start();
    }
}
