package com.pritatec.launcher.util;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Binder;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * Device facts: network state, device id, model and the ROM family (MIUI, EMUI, Flyme, Samsung),
 * which decide the settings screens and workarounds the launcher uses.
 */
public class DeviceUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** MD5 of the id in hex, so the raw id never leaves the device. */
    public static String hashId(String id) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return id;
        }
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static int getAndroidSdk() {
        return Build.VERSION.SDK_INT;
    }

    /** A system property read through android.os.SystemProperties; null when it can't be read. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null || value.length() == 0 ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean brandIs(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMiui() {
        return getSystemProperty("ro.miui.ui.version.name") != null;
    }

    public static boolean isEmui() {
        return getSystemProperty("ro.build.version.emui") != null;
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isMeizu(Context context) {
        return brandIs("meizu") || isFlyme();
    }

    public static boolean isXiaomi() {
        return brandIs("xiaomi");
    }

    public static boolean isSamsung() {
        return brandIs("samsung");
    }

    /** Meizu MX phones. */
    public static boolean isMx() {
        return brandIs("meizu") && getModel().toUpperCase().startsWith("MX");
    }

    public static boolean isCustomRom() {
        return isMiui() || isEmui() || isFlyme();
    }

    /** ROMs that pick the home app in their own settings screen instead of the system chooser. */
    public static boolean needsPreferredSettings() {
        return isMiui() || isEmui();
    }

    public static boolean needsChooser() {
        return !needsPreferredSettings();
    }

    /** The desktop tips are shown on every device. */
    public static boolean shouldSkipDesktopTips() {
        return false;
    }

    /** From Android 4.2 apps can't switch airplane mode; its settings screen is opened instead. */
    public static boolean isAirplaneSettingsRom() {
        return Build.VERSION.SDK_INT >= 17;
    }

    public static boolean hasHwSettings() {
        return isEmui();
    }

    /** ROMs whose brightness the system manages itself. */
    public static boolean isSystemBrightnessRom() {
        return isMiui();
    }

    /** ROMs that keep brightness fixed against app changes. */
    public static boolean isFixedBrightnessRom() {
        return isFlyme();
    }

    /** MIUI's wallpaper manager takes a stream only through the retry path. */
    public static boolean canSetWallpaperDirectly() {
        return !isMiui();
    }

    /** From Android 6 an app needs the overlay permission for a floating window. */
    public static boolean isFloatPermissionRestricted(Context context) {
        return Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context);
    }

    /** Whether the floating-window op (24, SYSTEM_ALERT_WINDOW) is allowed for this app. */
    public static boolean isFloatWindowAllowed(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method check = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(ops, 24, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** Points the intent at the given activity class of its package. */
    public static Intent setActivityClass(String className, Intent intent, PackageManager pm)
            throws PackageManager.NameNotFoundException {
        intent.setClassName(intent.getPackage(), className);
        pm.getActivityInfo(intent.getComponent(), 0);
        return intent;
    }

    /** The component the intent resolves to. */
    public static ComponentName getComponentName(PackageManager pm, Intent intent)
            throws PackageManager.NameNotFoundException {
        ActivityInfo info = intent.resolveActivityInfo(pm, 0);
        if (info == null) {
            throw new PackageManager.NameNotFoundException(String.valueOf(intent));
        }
        return new ComponentName(info.packageName, info.name);
    }
}
