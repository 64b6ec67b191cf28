package com.pritatec.launcher.util;

/**
 * Which vendor system the phone runs (MIUI, EmotionUI, ColorOS, Flyme) and its major version,
 * read once from the system properties.
 */
public class RomUtil {

    public enum RomType {
        MIUI, EmotionUI, ColorOS, Flyme, Other
    }

    private static RomType romType;
    private static int romVersion;

    /** Reads the system's type and version; later calls keep the first result. */
    public static synchronized void init() {
        if (romType != null) {
            return;
        }
        String version;
        if ((version = DeviceUtil.getSystemProperty("ro.miui.ui.version.name")) != null) {
            romType = RomType.MIUI;
        } else if ((version = DeviceUtil.getSystemProperty("ro.build.version.emui")) != null) {
            romType = RomType.EmotionUI;
        } else if ((version = DeviceUtil.getSystemProperty("ro.build.version.opporom")) != null) {
            romType = RomType.ColorOS;
        } else if (DeviceUtil.isFlyme()) {
            romType = RomType.Flyme;
            version = android.os.Build.DISPLAY;
        } else {
            romType = RomType.Other;
        }
        romVersion = majorVersion(version);
    }

    public static RomType getRomType() {
        init();
        return romType;
    }

    public static int getRomVersion() {
        init();
        return romVersion;
    }

    /** The first number in a version string: "V8" gives 8, "EmotionUI_3.0" gives 3. */
    private static int majorVersion(String version) {
        if (version == null) {
            return 0;
        }
        int value = -1;
        for (int i = 0; i < version.length(); i++) {
            char c = version.charAt(i);
            if (c >= '0' && c <= '9') {
                value = (value < 0 ? 0 : value * 10) + (c - '0');
            } else if (value >= 0) {
                break;
            }
        }
        return Math.max(value, 0);
    }
}
