package com.pritatec.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * The host's part: installs a few plain apps (one launchable activity each, with a label and an
 * icon) into Robolectric's package manager, as a device has them, and gives the phone its IMEI.
 */
final class DevicePackages {
    /** Package names and labels of the apps the host installs. */
    static final String[][] APPS = {
            {"com.example.clock", "Clock"},
            {"com.example.camera", "Camera"},
            {"com.example.mail", "Mail"},
            {"com.example.maps", "Maps"},
            {"com.example.music", "Music"},
            {"com.example.notes", "Notes"},
    };

    /** The host phone's IMEI, as its telephony service reports it. */
    static final String IMEI = "490154203237518";

    private DevicePackages() {
    }

    static void install(Context context) {
        for (String[] app : APPS) {
            install(context, app[0], app[1]);
        }
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId(IMEI);
        shadowOf(phone).setImei(IMEI);
    }

    static ComponentName install(Context context, String packageName, String label) {
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.icon = android.R.drawable.sym_def_app_icon;
        activity.exported = true;
        activity.applicationInfo.nonLocalizedLabel = label;
        activity.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        filter.addCategory("android.intent.category.DEFAULT");
        shadowOf(pm).addIntentFilterForActivity(component, filter);
        return component;
    }
}
